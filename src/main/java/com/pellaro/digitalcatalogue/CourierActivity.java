/*
 * Shows the shared courier list from AppProperty.courierForUser in a RecyclerView and hands the
 * user's choice back to the calling activity as a result. Tapping a row puts that courier into the
 * result intent under "COURIER" and finishes. Tapping the "not required" text finishes with
 * RESULT_OK and no intent, so the caller can tell "no courier" apart from a selection. The up
 * button only finishes, which leaves the default cancelled result. init() must run after
 * setContentView, because every view lookup depends on that layout.
 */
package com.pellaro.digitalcatalogue;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellaro.dclist.AppProperty;
import com.pellaro.digitalcatalogue.adapter.CourierAdapter;
import com.pellaro.listner.RecyclerListner;

/*
 * Activity that lets the user pick a courier
 * */
public class  CourierActivity extends AppCompatActivity {

    private RecyclerView mCourierRV;
    private Context mContext;
    private Toolbar mToolbar;
    /**
     * Used here only to apply the asset font to every view under the root layout.
     */
    private WebServices wsObj = new WebServices();
    private CourierAdapter mCourierAdapter;
    private ActionBar mActionBar;
    private TextView mTvNotRequired;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_courier);
        this.mContext = this;
        init();
    }


    /**
     * Finds the views and hides the toolbar_layout container. It then installs the toolbar as the
     * action bar with a tinted back arrow, and wires the list and the "not required" control.
     */
    private void init(){
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mCourierRV               = (RecyclerView)findViewById(R.id.promo_rv);
        mToolbar                = (Toolbar) findViewById(R.id.toolbar);
        mTvNotRequired         = (TextView) findViewById(R.id.not_required_tv);
        LinearLayout mTool     = (LinearLayout)findViewById(R.id.toolbar_layout);
        mTool.setVisibility(View.GONE);
        setSupportActionBar(mToolbar);

        ViewGroup myLayout = (ViewGroup) findViewById(R.id.activity_apply_promo);
        // The font comes from the asset path in AppProperty.fontStyle, and setFont applies it
        // across the whole activity_apply_promo tree.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), AppProperty.fontStyle);
        wsObj.setFont(myLayout, typeFace);
        mActionBar = getSupportActionBar();
        if(null!=mActionBar){
            mActionBar.setTitle(R.string.courier_title);
            mToolbar.setTitleTextColor(ContextCompat.getColor(mContext, R.color.actionbar_text));
            mActionBar.setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            final Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_action_back);
            // SRC_ATOP keeps the arrow's shape but paints it in the action-bar text colour, so it
            // matches the title.
            upArrow.setColorFilter( ContextCompat.getColor(this,R.color.actionbar_text), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }
        mCourierRV.setLayoutManager(mLayoutManager);
        mCourierRV.setHasFixedSize(false);

        /*
        * Set Adapter to RecyclerView
        * */
        mCourierAdapter = new CourierAdapter(mContext, AppProperty.courierForUser, new RecyclerListner() {
            @Override
            public void OnClickItem(View view, int pos) {
                Intent intent  = new Intent();
                // The click reads from the same list that was given to the adapter, so pos refers
                // to the courier in the tapped row.
                intent.putExtra("COURIER",AppProperty.courierForUser.get(pos));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mCourierRV.setAdapter(mCourierAdapter);

        mTvNotRequired.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No intent is passed here, so the caller gets RESULT_OK with null data and can
                // treat it as "courier not required".
                setResult(RESULT_OK);
                finish();
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up button closes the screen without calling setResult, so the caller sees
            // RESULT_CANCELED.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
