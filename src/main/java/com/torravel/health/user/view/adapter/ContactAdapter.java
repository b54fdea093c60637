/*
 * Backs a contact list of AccountInfo rows grouped by the first letter of each row's address
 * field, with an invite button on every row. The constructor scans the list once, records the
 * first index at which each letter occurs, and passes that map to the QuickAlphabeticBar. getView
 * shows a letter header on a row only when its letter differs from the previous row's, so each
 * letter gets a single header only when rows sharing it are adjacent. Invite clicks go to the
 * supplied listener, and the button carries its row position as its tag.
 */
package com.torravel.health.user.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torravel.health.user.model.AccountInfo;
import com.torravel.health.user.view.widget.QuickAlphabeticBar;
import com.dravanex.health.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 通信录adapter
 */
public class ContactAdapter extends BaseAdapter implements View.OnClickListener{

    private Context context;
    private LayoutInflater inflater;
    private List<AccountInfo> contacts;
    /**
     * Keys are "#" or single uppercase letters from getSectionLetter.
     */
    private HashMap<String, Integer> alphaIndexer;//存放存在的首字母和与之对应的列表位置
    private String[] sections;//存放存在的首字母
    private int textColor;
    private OnContactClickListener listener;

    public ContactAdapter(Context context, List<AccountInfo> contactList, QuickAlphabeticBar alphabeticBar, int textColor,OnContactClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.contacts = contactList;
        this.alphaIndexer = new HashMap<String, Integer>();
        this.sections = new String[contactList.size()];
        this.textColor = textColor;
        this.listener = listener;

        //将首字母放入HashMap
        for (int i = 0; i < contactList.size(); i++) {
            String currentName = contactList.get(i).address;
            String currentAlpha = getSectionLetter(currentName);

            // Only the first occurrence is kept, so rows with letters B, B, C at 0, 1, 2 give
            // {B=0, C=2}.
            if (!alphaIndexer.containsKey(currentAlpha)) {
                alphaIndexer.put(currentAlpha, i);
            }
        }

        //将HashMap的键值放入set集合
        Set<String> sectionLetters = alphaIndexer.keySet();
        //将Set转为ArrayList
        ArrayList<String> sectionDatas = new ArrayList<String>(sectionLetters);
        //排序
        Collections.sort(sectionDatas);
        //将列表转化为数组
        sections = new String[sectionDatas.size()];
        // Holds the distinct letters in sorted order, where "#" comes before "A" because its
        // character code is lower.
        sectionDatas.toArray(sections);

        // The bar receives this same map instance.
        alphabeticBar.setAlphaIndexer(alphaIndexer);
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contact_list_item, null);
            holder = new ContactViewHolder();
            holder.alphaView = (TextView) convertView.findViewById(R.id.alpha);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.numberView = (TextView) convertView.findViewById(R.id.number);
            holder.inviteButton = (Button)convertView.findViewById(R.id.invitationBtn);
            // Text color is set only on inflation, because a recycled row keeps the color it
            // already has.
            holder.inviteButton.setTextColor(textColor);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        AccountInfo info = contacts.get(position);

        String name = info.mobile;
        String number = info.email;

        holder.nameView.setText(name);
        holder.numberView.setText(number);
        holder.inviteButton.setOnClickListener(this);
        // The listener receives only the button, so the tag is how it finds which contact was
        // tapped.
        holder.inviteButton.setTag(position);

        //将当前字母与前一个字母进行比较
        String currentAlpha = getSectionLetter(info.address);
        String previousAlpha;
        // Row 0 is compared with " ", which getSectionLetter never returns, so the first row
        // always shows its header.
        if (position - 1 >= 0) {
            previousAlpha = getSectionLetter(contacts.get(position - 1).address);
        } else {
            previousAlpha = " ";
        }

        if (!previousAlpha.equals(currentAlpha)) {
            holder.alphaView.setVisibility(View.VISIBLE);
            holder.alphaView.setText(currentAlpha);
        } else {
            holder.alphaView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The listener must be non-null, since it is called without a check.
        listener.click(v);
    }

    public interface OnContactClickListener{
        void click(View v);
    }

    private static class ContactViewHolder {
        TextView alphaView;
        TextView nameView;
        TextView numberView;
        Button inviteButton;
    }

    /**
     * Returns the uppercased first non-blank character if it is an ASCII letter, otherwise "#";
     * for example " bob" gives "B", while "9x", a blank string and null give "#".
     */
    private String getSectionLetter(String contactName) {
        String alpha = "#";
        if (contactName == null) {
            alpha = "#";
        } else if (contactName.trim().length() == 0) {
            alpha = "#";
        } else {
            char sortStr = contactName.trim().substring(0, 1).charAt(0);
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if (pattern.matcher(sortStr + "").matches()) {
                alpha = (sortStr + "").toUpperCase();
            } else {
                alpha = "#";
            }
        }

        return alpha;
    }
}
