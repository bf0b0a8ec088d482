/*
 * Shows the products in Constants.productsToDisplay as a selectable list with an album spinner
 * above, and returns the chosen products to the caller. init wires up the toolbar, the list and
 * the spinner; the spinner's eight albums are built in place, not loaded. onClickSubmit asks the
 * list adapter for the selection as one string and passes it back under ALBUM_PRODUCT.
 */
package com.pellaro.digitalcatalogue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;

import com.pellaro.dclist.Album;
import com.pellaro.dclist.Constants;
import com.pellaro.digitalcatalogue.adapter.AlbumProductListAdapter;
import com.pellaro.digitalcatalogue.adapter.AlbumSpinnerAdapter;
import com.pellaro.listner.RecyclerListner;

import java.util.ArrayList;
import java.util.List;

public class SelectProductsForAlbumActivity extends AppCompatActivity {

    private Context mContext;

    /**
     * Intent extra key for the selected-products string; callers read the result with it.
     */
    public static final String ALBUM_PRODUCT = "albumproduct";
    private Toolbar mToolbar;
    private Spinner mSpnAlbum;
    private RecyclerView mRvProducts;
    private LinearLayoutManager mLayoutManager;
    private AlbumProductListAdapter mAlbumProducts;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_products_for_album);

        mContext = this;

        init();
    }

    private void init(){
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setTitle("Select Products");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mRvProducts = (RecyclerView) findViewById(R.id.product_recycler);
        mSpnAlbum = (Spinner) findViewById(R.id.album_spn);

        mLayoutManager = new LinearLayoutManager(mContext);
        mRvProducts.setLayoutManager(mLayoutManager);
        // Set to false because the list's size can change with its content.
        mRvProducts.setHasFixedSize(false);

        // Eight albums numbered 1 to 8 fill the spinner, and each one reuses one of four image
        // addresses.
        List<Album> data=new ArrayList<>();

        data.add(new Album(1,"Album1","","http://media1.santabanta.com/full1/Nature/Flowers/flowers-165a.jpg"));
        data.add(new Album(2,"Album2","","https://static.pexels.com/photos/4825/red-love-romantic-flowers.jpg"));
        data.add(new Album(3,"Album3","","http://plusquotes.com/images/quotes-img/flowers-482575_960_720.jpg"));
        data.add(new Album(4,"Album4","","https://thumbs.dreamstime.com/z/beautiful-pink-rose-flowers-vase-66771875.jpg"));
        data.add(new Album(5,"Album5","","http://media1.santabanta.com/full1/Nature/Flowers/flowers-165a.jpg"));
        data.add(new Album(6,"Album6","","https://static.pexels.com/photos/4825/red-love-romantic-flowers.jpg"));
        data.add(new Album(7,"Album7","","http://plusquotes.com/images/quotes-img/flowers-482575_960_720.jpg"));
        data.add(new Album(8,"Album8","","https://thumbs.dreamstime.com/z/beautiful-pink-rose-flowers-vase-66771875.jpg"));

        // Products come from the shared Constants.productsToDisplay list, and the adapter tracks
        // which of them are selected, which onClickSubmit relies on.
        mAlbumProducts = new AlbumProductListAdapter(mContext, true,
                Constants.productsToDisplay, new RecyclerListner() {
            @Override
            public void OnClickItem(View v, int position) {

            }
        });
        mRvProducts.setAdapter(mAlbumProducts);

        AlbumSpinnerAdapter adapter = new AlbumSpinnerAdapter(mContext,R.layout.album_item_spinner,data);
        // The closed spinner uses album_item_spinner, and its open list uses the platform's simple
        // dropdown row.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnAlbum.setAdapter(adapter);
    }


    public void onClickSubmit(View view){
        String selectedproduct = mAlbumProducts.getAllSelectedProducts();
        // A null selection keeps the screen open and sets no result.
        if (selectedproduct != null){
            Intent intent = new Intent();
            intent.putExtra(ALBUM_PRODUCT,selectedproduct);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen without calling setResult, so the caller receives
        // RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
