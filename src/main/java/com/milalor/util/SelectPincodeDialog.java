/*
 * Shows a pincode dialog with an OK button, a hidden Cancel button, a text field and an
 * autocomplete field. Callers attach listeners through the chained setters before showing it,
 * because onCreate wires the views and the text field forwards every edit to the text-change
 * listener. onCreate also starts GetAllPincodes, which shows a progress dialog, fetches pincodes
 * through WebServices off the main thread, and then fills the autocomplete dropdown. Button taps
 * only call the listeners; dismissing the dialog is left to them.
 */
package com.milalor.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.pellaro.dclist.AppProperty;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.mmc.R;

import java.util.ArrayList;

public class SelectPincodeDialog extends Dialog implements View.OnClickListener,TextWatcher
{
	private WebServices wsObj = new WebServices();
	private OnSendEventClickListener mBtnOk, mBtnCancel;
	private OnMessageTextChangeListener medtPincodeTextChange;
	private Context mContext;

	Button btnOk;
	Button btnCancel;
	EditText edtPincode;
    public AutoCompleteTextView autocomplete_pincode;

	/**
	 * The back key closes the dialog, but touching outside it does not.
	 */
	public SelectPincodeDialog(Context mContext,int style) {
		super(mContext, style);
		setCancelable(true);
		this.mContext = mContext;
		setCanceledOnTouchOutside(false);
	}

	public SelectPincodeDialog setOnOkClickListener(OnSendEventClickListener val) {
		mBtnOk = val;
		return this;
	}

	public SelectPincodeDialog setOnCancelClickListener(OnSendEventClickListener val) {
		mBtnCancel = val;
		return this;
	}

	public SelectPincodeDialog setOnTextChangeListener(OnMessageTextChangeListener val) {
		medtPincodeTextChange= val;
		return this;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pincode);

		try
		{
			// A failure to load the configured font is printed and ignored, so the dialog still
			// appears with default typefaces.
			Typeface	typeFace = Typeface.createFromAsset(getContext().getAssets(), AppProperty.fontStyle);

			ViewGroup mLayout = (ViewGroup)findViewById(R.id.mylayout);

			wsObj.setFont(mLayout, typeFace);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		btnOk = (Button) findViewById(R.id.dialog_ok);
		btnCancel = (Button) findViewById(R.id.dialog_cancel);
		
		autocomplete_pincode=(AutoCompleteTextView)findViewById(R.id.pincode_autocomplete);

		edtPincode = (EditText) findViewById(R.id.edtPincode);

		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		// Cancel is hidden, so the cancel listener can only fire if that button is made visible
		// again.
		btnCancel.setVisibility(View.GONE);

		// Precondition: setOnTextChangeListener must be called before the user types, because
		// onTextChanged calls that listener without a null check.
		edtPincode.addTextChangedListener(this);

		getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,	ViewGroup.LayoutParams.WRAP_CONTENT);


		// Runs every time onCreate runs, so each creation of the dialog fetches the pincodes
		// again.
		new GetAllPincodes().execute();
		


	}

	@Override
	public void onClick(View v) {
		// Listeners receive the dialog itself, so they can call getMessage or dismiss it.
		if (v.getId() == R.id.dialog_ok)
		{
			if (mBtnOk != null)
			{
				mBtnOk.onClick(this);
			}
		}

		else if (v.getId() == R.id.dialog_cancel)
		{
			if (mBtnCancel != null )
			{
				mBtnCancel.onClick(this);
			}
		}
	}

	public interface OnMessageTextChangeListener
	{
		public void onTextChanged(CharSequence s, int start, int before, int count);
	}

	public interface OnSendEventClickListener
	{
		public void onClick(SelectPincodeDialog sDialog);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		medtPincodeTextChange.onTextChanged(s, start, before, count);
	}

	/**
	 * Returns the plain text field's content, not the autocomplete field's.
	 */
	public String getMessage() {
		return edtPincode.getText().toString();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
	
	public class GetAllPincodes extends AsyncTask<String, String, Boolean>
	{
		ProgressDialog progressDialog;
		
		ArrayList<String> arrayListPinCodes=new ArrayList<>();

		@Override
		protected void onPreExecute() 
		{
			// Uses the dialog's own context and is dismissed in onPostExecute whether or not any
			// pincodes came back.
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setMessage("Please wait...");
			progressDialog.show();

			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) 
		{
			// Runs off the main thread, and the returned list replaces the empty initial one. The
			// result is true only when at least one pincode was returned.
			arrayListPinCodes=wsObj.getAllPinCodes();

			if(arrayListPinCodes.size()>0)
			{
				return true;
			}
			else
			{
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) 
		{

			// On false, the autocomplete field keeps no adapter and offers no suggestions.
			if (result)
			{
				// fill the autocomplete field with the fetched pincodes

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1,arrayListPinCodes);
				autocomplete_pincode.setAdapter(adapter);
				// A tap opens the whole list without typing, because showDropDown ignores the
				// completion threshold.
				autocomplete_pincode.setOnClickListener(new View.OnClickListener() { 
				    @Override 
				    public void onClick(View v) { 
				    	autocomplete_pincode.showDropDown();
				    } 
				});
			}

			progressDialog.dismiss();
			super.onPostExecute(result);
		}
	}

}
