/*
 * Shows the device's phone contacts in sort-key order and opens the messaging app with a prepared
 * text for the chosen contact. initData starts an asynchronous query of phone-number rows. When
 * the query completes, MyAsyncQueryHandler keeps one entry per contact in list and hands the
 * entries to the adapter and the alphabetic bar. A tap on a row, or on a view that reports through
 * the adapter callback, looks up the entry by its position in list and opens an sms: intent
 * carrying the text passed in at launch.
 */
package com.torravel.health.user.view.activity;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.user.model.ContactFriendModel;
import com.torravel.health.user.view.adapter.ContactListAdapter;
import com.torravel.health.user.view.widget.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description  获取手机通讯录列表
 */
public class ContactListActivity extends BaseActivity implements AdapterView.OnItemClickListener, ContactListAdapter.Callback {

    /**
     * Extra holding the message body that goes into every SMS intent this screen opens.
     */
    public final static String KEY_SMS = "key_sms";

    public static Intent getCallIntent(Context context, String sms) {

        return new Intent(context, ContactListActivity.class).putExtra(KEY_SMS, sms);
    }

    @Bind(R.id.contact_list)
    ListView contactList;
    @Bind(R.id.fast_scroller)
    QuickAlphabeticBar alphabeticBar;

    private List<ContactFriendModel> list;
    private ContactListAdapter adapter;
    /**
     * Filled when the query completes, so that only the first row seen for each contact ID is
     * kept. It is null until then.
     */
    private Map<Integer, ContactFriendModel> contactIdMap = null;
    private String sms;
    private AsyncQueryHandler asyncQueryHandler;


    @Override
    protected int getResId() {
        return R.layout.contact_list_activity;
    }

    @Override
    protected void initData() {

        getTitleBar().setCaptionText("添加通讯录好友");

        sms = getIntent().getStringExtra(KEY_SMS);
        //生成对象
        asyncQueryHandler = new MyAsyncQueryHandler(getContentResolver());
        //查询联系人数据
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // Column order matters: onQueryComplete reads values by indexes 1 to 6 in exactly this
        // order, so inserting a column shifts every read. Rows come back sorted by sort_key,
        // ascending, with localized collation.
        String[] projection = {ContactsContract.Contacts._ID,   //联系人ID
                ContactsContract.Contacts.DISPLAY_NAME, //系人姓名
                ContactsContract.CommonDataKinds.Phone.NUMBER, //电话号码
                "sort_key",//姓氏首字母
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,//系统联系人ID
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID,//头像ID
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY//索引
        };
        //按照sort_key升序查询
        asyncQueryHandler.startQuery(0, null, uri, projection, null, null, "sort_key COLLATE LOCALIZED asc");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // list is assigned only after the query returns rows, and item clicks are enabled only at
        // that point in setAdapter.
        String number = list.get(position).phoneNum;

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("sms:" + number));
        intent.putExtra("sms_body", sms);
        startActivity(intent);

    }

    @Override
    public void click(View v) {

        // The adapter must tag each clickable view with its row position as an Integer; any other
        // tag fails the cast.
        int position = (Integer) v.getTag();
        String number = list.get(position).phoneNum;

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("sms:" + number));
        intent.putExtra("sms_body", sms);
        startActivity(intent);
    }

    private class MyAsyncQueryHandler extends AsyncQueryHandler {

        public MyAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            //填充数据
            if (null != cursor && cursor.getCount() > 0) {

                // The map and the list are recreated on each completion, so a repeated query
                // replaces the entries instead of adding to them.
                contactIdMap = new HashMap<>();
                list = new ArrayList<>();
                cursor.moveToFirst(); // 游标移动到第一项

                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    //名字
                    String desplayName = cursor.getString(1);
                    //电话
                    String phoneNum = cursor.getString(2);
                    //sort_key
                    String sortKey = cursor.getString(3);
                    //获取联系人ID
                    int contactId = cursor.getInt(4);
                    //头像ID
                    Long photoId = cursor.getLong(5);
                    //lookUpKey
                    String lookUpKey = cursor.getString(6);

                    // A contact with several numbers yields several rows, and only the first in
                    // sort order is kept. For example, two rows with contact ID 7 give one entry,
                    // holding the first row's number.
                    if (!contactIdMap.containsKey(contactId)) {

                        ContactFriendModel friendModel = new ContactFriendModel();

                        friendModel.desplayName = desplayName;
                        friendModel.phoneNum = phoneNum;
                        friendModel.sortKey = sortKey;
                        friendModel.photoId = photoId;
                        friendModel.lookUpKey = lookUpKey;

                        list.add(friendModel);
                        contactIdMap.put(contactId, friendModel);
                    }
                }

                if(list.size() > 0) {
                    setAdapter(list);
                } else if (list.size() == 0) {
                    ToastMaker.show(getCtx(), "您手机通讯录暂时没有联系人");
                }
            } else {
                ToastMaker.show(getCtx(), "您手机通讯录暂时没有联系人");
            }
            // The cursor is closed after the base call. The entries keep values read out of it,
            // not the cursor itself.
            super.onQueryComplete(token, cookie, cursor);
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    private void setAdapter(List<ContactFriendModel> list) {
        // Setting the adapter also links the alphabetic bar to the list so the bar can scroll it.
        // Item clicks are enabled only now, once list holds data.
        adapter = new ContactListAdapter(this, list, alphabeticBar, getThemeColor(), this);
        contactList.setAdapter(adapter);
        alphabeticBar.init(this);
        alphabeticBar.setListView(contactList);
        // Passes the bar's current height, which is 0 if the bar has not been laid out yet.
        alphabeticBar.setHight(alphabeticBar.getHeight());
        alphabeticBar.setVisibility(View.VISIBLE);
        contactList.setOnItemClickListener(this);
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
    }
}
