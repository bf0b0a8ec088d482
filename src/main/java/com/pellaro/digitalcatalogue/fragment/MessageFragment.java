/*
 * Lists the user's messages in a ListView and turns a row read when it, its image or its
 * attachment is tapped. init builds the views and shows whatever the shared
 * Constants.notificationMessages* lists already hold. It then starts LoadMessages, which calls
 * WebServices.getAllMessages off the main thread and afterwards copies the refreshed lists into
 * this fragment's own lists and redraws. MessageAdapter reads only those copies, indexed by row
 * position, so the six lists are parallel; a list shorter than mMessages just leaves that column
 * blank or unread. markRead is the single place where a row becomes read.
 */
package com.pellaro.digitalcatalogue.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.MessageList;
import com.pellaro.deeplinks.DeeplinkHandler;
import com.pellaro.digitalcatalogue.ImageFullSize;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.WebServices;

import java.util.ArrayList;

/**
 * The messages inbox: the user's messages from the server (WebServices.getAllMessages fills the
 * Constants.notificationMessages* lists, newest first), unread ones in bold. Tapping a message
 * marks it read: locally under "msg" + messageId, in AppProperty.messageCount, and on the server
 * (SetNotificationStatus type=read). A message's image opens full size and its attachment opens
 * through DownloadAttachment.
 */
public class MessageFragment extends Fragment {

    /**
     * The inflated root; init looks up the views inside it.
     */
    View view;
    private WebServices wsObj = new WebServices();
    /**
     * The name passed to MainActivity.sendScreenName.
     */
    public String mScreenName = "Messages";
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built once in init and shared by every row's image load.
     */
    private DisplayImageOptions options;
    private ListView mMessageLv;
    private TextView mEmptyTv;
    private ProgressBar mProgressBar;
    private MessageAdapter mAdapter;
    /**
     * Kept so onDestroyView can cancel a load still running.
     */
    private LoadMessages mLoadMessages;
    /**
     * Stays null if the font asset fails to load. setTypeface then gets null and falls back to the
     * default typeface in the requested style, so bold and normal still work.
     */
    private Typeface mFont;
    // What the list shows: copies of the Constants.notificationMessages* lists, taken on the main
    // thread, because a load refills those lists in the background while the list may be laid out.
    private final ArrayList<String> mMessages = new ArrayList<String>();
    private final ArrayList<String> mIds = new ArrayList<String>();
    private final ArrayList<String> mDates = new ArrayList<String>();
    private final ArrayList<String> mImages = new ArrayList<String>();
    private final ArrayList<String> mAttachments = new ArrayList<String>();
    private final ArrayList<Boolean> mRead = new ArrayList<Boolean>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_message, container, false);
        init();
        return view;
    }

    private void init() {
        MainActivity.setTitle("Messages");
        // A font failure is logged and ignored so the inbox still opens.
        try {
            mFont = Typeface.createFromAsset(getActivity().getAssets(), AppProperty.fontStyle);
            wsObj.setFont((ViewGroup) view.findViewById(R.id.message_layout), mFont);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cast fails when the host is not a MainActivity; that is logged and the screen name
        // is skipped.
        try {
            ((MainActivity) getActivity()).sendScreenName(mScreenName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Loading, empty and failed images all show ic_error. RGB_565 uses half the memory per
        // pixel of ARGB_8888.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error).showImageOnFail(R.drawable.ic_error)
                .cacheOnDisk(true).cacheInMemory(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        mMessageLv = (ListView) view.findViewById(R.id.message_lv);
        mEmptyTv = (TextView) view.findViewById(R.id.message_empty_tv);
        mProgressBar = (ProgressBar) view.findViewById(R.id.message_progress);

        // Cached messages are copied first so the list shows them at once, before the network load
        // finishes.
        takeMessages();
        mAdapter = new MessageAdapter();
        mMessageLv.setAdapter(mAdapter);
        // A tap on the row itself only marks it read; the image and the attachment have their own
        // listeners.
        mMessageLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                markRead(position);
            }
        });
        // Shows the empty text now if nothing was cached; LoadMessages checks again after loading.
        showEmpty();

        mLoadMessages = new LoadMessages();
        mLoadMessages.execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mLoadMessages != null) {
            // cancel(true) interrupts the background work if it is running, and a cancelled
            // AsyncTask skips onPostExecute.
            mLoadMessages.cancel(true);
        }
    }

    private void showEmpty() {
        // Based only on the copies, so it must run after takeMessages.
        mEmptyTv.setVisibility(mMessages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void takeMessages() {
        // Each list is cleared before refilling, so repeated calls never duplicate entries.
        mMessages.clear();
        mMessages.addAll(Constants.notificationMessages);
        mIds.clear();
        mIds.addAll(Constants.notificationMessagesID);
        mDates.clear();
        mDates.addAll(Constants.notificationMessagesDate);
        mImages.clear();
        mImages.addAll(Constants.notificationMessagesImage);
        mAttachments.clear();
        mAttachments.addAll(Constants.notificationMessagesAttachment);
        mRead.clear();
        mRead.addAll(Constants.notificationMessagesStatus);
    }

    /**
     * Positions past the end of mRead count as unread, so rows without a status show in bold.
     */
    private boolean isRead(int position) {
        return position < mRead.size() && mRead.get(position);
    }

    /**
     * Marks an unread message read, as getAllMessages reads it back: the preference
     * "msg" + messageId, one less in messageCount, and the server's read status.
     */
    private void markRead(int position) {
        // Rows that are already read or out of range are ignored, so repeated taps neither lower
        // messageCount again nor repeat the server call.
        if (position >= mIds.size() || isRead(position)) {
            return;
        }
        String messageId = mIds.get(position);
        SharedPreferences sharedPreferences = getActivity()
                .getSharedPreferences(AppProperty.sharedPreferences, Context.MODE_PRIVATE);
        // apply writes to disk asynchronously; the in-memory preference changes at once.
        sharedPreferences.edit().putBoolean("msg" + messageId, true).apply();
        if (position < mRead.size()) {
            mRead.set(position, true);
        }
        // The shared list is updated too, so a takeMessages before the next load keeps this row
        // read.
        if (position < Constants.notificationMessagesStatus.size()) {
            Constants.notificationMessagesStatus.set(position, true);
        }
        // Kept from going below 0, for example when the count was already 0.
        if (AppProperty.messageCount > 0) {
            AppProperty.messageCount--;
        }
        // The server call's result is not checked here.
        new DeeplinkHandler.StartReadHandler().execute("type=read&nid=" + messageId);
        // Redraws so the row's text switches from bold to normal.
        mAdapter.notifyDataSetChanged();
    }

    private class LoadMessages extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Failures are logged; onPostExecute still copies whatever the shared lists now
                // hold.
                wsObj.getAllMessages();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Skips all view work once the fragment is no longer attached.
            if (!isAdded()) {
                return;
            }
            mProgressBar.setVisibility(View.GONE);
            // After the error message the copy and redraw below still run.
            if (AppProperty.socketException) {
                wsObj.displayMessage(mMessageLv, MessageList.msgErrorinConn, 1);
            }
            // Copying here, on the main thread, is what keeps the adapter's lists from changing
            // while the list is laid out.
            takeMessages();
            mAdapter.notifyDataSetChanged();
            showEmpty();
        }
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every branch below sets both visibility and listener, undoing
            // whatever a previous position left on the reused view.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_row, parent, false);
            }
            TextView messageTv = (TextView) convertView.findViewById(R.id.message_text_tv);
            TextView dateTv = (TextView) convertView.findViewById(R.id.message_date_tv);
            ImageView messageIv = (ImageView) convertView.findViewById(R.id.message_iv);
            TextView attachmentTv = (TextView) convertView.findViewById(R.id.message_attachment_tv);

            messageTv.setText(mMessages.get(position));
            // The style is worked out again on each bind, so markRead followed by
            // notifyDataSetChanged is enough to restyle a row.
            messageTv.setTypeface(mFont, isRead(position) ? Typeface.NORMAL : Typeface.BOLD);
            dateTv.setText(position < mDates.size() ? mDates.get(position) : "");

            // A missing or empty image hides the ImageView and removes its listener.
            final String image = position < mImages.size() ? mImages.get(position) : "";
            if (image.isEmpty()) {
                messageIv.setVisibility(View.GONE);
                messageIv.setOnClickListener(null);
            } else {
                messageIv.setVisibility(View.VISIBLE);
                imageLoader.displayImage(image, messageIv, options);
                messageIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening the image counts as reading the message.
                        markRead(position);
                        Intent intent = new Intent(getActivity(), ImageFullSize.class);
                        // ImageFullSize receives the image string under the extra key
                        // PRODUCTIMAGE.
                        intent.putExtra("PRODUCTIMAGE", image);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                });
            }

            final String attachmentId = position < mAttachments.size() ? mAttachments.get(position) : "";
            if (attachmentId.isEmpty()) {
                attachmentTv.setVisibility(View.GONE);
                attachmentTv.setOnClickListener(null);
            } else {
                attachmentTv.setVisibility(View.VISIBLE);
                attachmentTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        markRead(position);
                        // The attachment id is appended to ClientConfig's host and merchant path,
                        // and ACTION_VIEW hands the URL to whichever app handles it.
                        String url = ClientConfig.REST_HOSTNAME + ClientConfig.merchantPath
                                + "/DownloadAttachment?attachmentId=" + attachmentId;
                        // startActivity throws ActivityNotFoundException when no app can open the
                        // URL; that is logged and the tap does nothing further.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            return convertView;
        }
    }
}
