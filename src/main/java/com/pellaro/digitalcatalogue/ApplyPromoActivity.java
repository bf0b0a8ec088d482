/*
 * Lists the promotions in AppProperty.promosForUser and lets the user pick one. The pick is
 * returned to the caller as the PROMO extra with result code -1, which is Activity.RESULT_OK. The
 * adapter and the click handler both read the same static list, so positions must still match it
 * when an item is tapped. The toolbar's up button closes the screen without setting a result.
 */
package com.pellaro.digitalcatalogue;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.pellaro.dclist.AppProperty;
import com.pellaro.digitalcatalogue.adapter.PromoAdapter;
import com.pellaro.listner.RecyclerListner;

public class ApplyPromoActivity extends AppCompatActivity {
    private Context mContext;
    private Toolbar mToolbar;
    private ActionBar mActionBar;
    private RecyclerView mPromoRV;
    private PromoAdapter mPromoAdapter;
    private WebServices wsObj = new WebServices();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_promo);
        mContext = this;
        init();
    }

    private void init() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mPromoRV = (RecyclerView)findViewById(R.id.promo_rv);

        /* Setting up tool bar */
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        // The extra toolbar layout is hidden, so only the action bar title and up arrow show.
        LinearLayout lToolbar = (LinearLayout) findViewById(R.id.toolbar_layout);
        lToolbar.setVisibility(View.GONE);
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        if(mActionBar != null){
            mActionBar.setTitle(R.string.offers);
            mToolbar.setTitleTextColor(ContextCompat.getColor(mContext,R.color.actionbar_text));
            mActionBar.setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The back arrow drawable is tinted with the action bar text color so it matches the
            // title.
            final Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_action_back);
            upArrow.setColorFilter(ContextCompat.getColor(this, R.color.actionbar_text), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }

        mPromoRV.setLayoutManager(mLayoutManager);
        // The list's size can change with its contents, so fixed size is off.
        mPromoRV.setHasFixedSize(false);

        mPromoAdapter = new PromoAdapter(mContext,AppProperty.promosForUser,new RecyclerListner(){

            @Override
            public void OnClickItem(View v, int position) {
                Intent intent = new Intent();
                // The tapped position indexes the shared list directly, so the adapter's positions
                // must line up with promosForUser.
                intent.putExtra("PROMO", AppProperty.promosForUser.get(position));
                // -1 equals RESULT_OK; finishing right after delivers the intent to the starting
                // activity's onActivityResult.
                setResult(-1, intent);
                finish();
            }
        });
        mPromoRV.setAdapter(mPromoAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Up finishes without setResult, so the caller sees RESULT_CANCELED.
        if(item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
