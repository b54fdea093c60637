/*
 * Lists contacts in a ListView, and each row shows a name, a number and an invitation button. An
 * alphabetic header sits above the first contact of each initial. The constructor maps each
 * initial, or "#", to the position of its first contact and hands that map to the
 * QuickAlphabeticBar. Rows are recycled through a ViewHolder kept in the view tag. Button taps
 * pass through this adapter's onClick to the supplied Callback, and the button's tag holds the row
 * position.
 */
package com.torravel.health.user.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torravel.health.R;
import com.torravel.health.user.model.ContactFriendModel;
import com.torravel.health.user.view.widget.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class ContactListAdapter extends BaseAdapter implements View.OnClickListener {

    private List<ContactFriendModel> list;
    private Context ctx;
    private LayoutInflater inflater;
    
    /**
     * Keys are initials from getAlpha, and each value is the index of the first contact with that
     * initial.
     */
    private HashMap<String, Integer> alphaIndexer;
    /**
     * Distinct initials in sorted order, for example {"#", "A", "B"}, since "#" sorts before
     * upper-case letters.
     */
    private String[] sections;
    private int themeColor;
    private Callback mCallback;

    public interface Callback {
        public void click(View v);
    }


    public ContactListAdapter(Context context, List<ContactFriendModel> list, QuickAlphabeticBar alpha,int themeColor,Callback c) {
        this.ctx = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        alphaIndexer = new HashMap<>();
        sections = new String[list.size()];
        this.themeColor = themeColor;
        this.mCallback = c;
        for(int i = 0 ; i < list.size() ; i++){
            //当前汉语拼音首字母
            String currentStr = getAlpha(list.get(i).sortKey);
            // Only the first index of each initial is kept, so initials A, A, B give A→0 and B→2.
            if(!alphaIndexer.containsKey(currentStr)){
                alphaIndexer.put(currentStr,i);
            }
        }

        Set<String> sectionLetters = alphaIndexer.keySet();

        //将集合转换为列表
        ArrayList<String> sectionList = new ArrayList<>(sectionLetters);
        //排序
        Collections.sort(sectionList);

        sections = new String[sectionList.size()];

        sectionList.toArray(sections);
        alpha.setAlphaIndexer(alphaIndexer);
    }




    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Removes the item from the list passed to the constructor. It does not redraw or rebuild
     * alphaIndexer, so the positions stored for later initials keep their old values.
     */
    public void remove(int i){
        list.remove(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contact_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.alpha = (TextView) convertView.findViewById(R.id.alpha);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.number = (TextView) convertView.findViewById(R.id.number);
            viewHolder.invitationBtn = (Button) convertView.findViewById(R.id.invitationBtn);
            // The theme color is set only when a row is inflated, and recycled rows keep it.
            viewHolder.invitationBtn.setTextColor(themeColor);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ContactFriendModel mContent = list.get(position);
        String name =mContent.desplayName;//获取姓名
        String number= mContent.phoneNum;//获取手机号

        viewHolder.name.setText(name);
        viewHolder.number.setText(number);

        // The tag is reset on every bind so that a recycled button reports its current position to
        // onClick.
        viewHolder.invitationBtn.setOnClickListener(this);
        viewHolder.invitationBtn.setTag(position);
        String currentStr = getAlpha(mContent.sortKey);
        // Position 0 compares against " ", which getAlpha never returns, so the first row always
        // shows a header. A later row shows one only when its initial differs from the row above,
        // for example "Bob" after "Amy" shows "B".
        String previewStr = (position - 1) >= 0 ? getAlpha(list.get(position - 1).sortKey) : " ";
        if (!previewStr.equals(currentStr)) {
            viewHolder.alpha.setVisibility(View.VISIBLE);
            viewHolder.alpha.setText(currentStr);
        } else {
            viewHolder.alpha.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Throws a NullPointerException if no Callback was supplied.
        mCallback.click(v);
    }

    /**
     * 获取汉语拼音首字母
     */
    private String getAlpha(String str) {
        // Null, a blank string, or a first non-space character that is not an ASCII letter all
        // give "#". A letter is upper-cased, so " zhang" gives "Z" and "3a" gives "#".
        if (str == null) {
            return "#";
        }
        if (str.trim().length() == 0) {
            return "#";
        }
        char c = str.trim().substring(0, 1).charAt(0);
        // 正则表达式，判断首字母是否为英文字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            return "#";
        }

    }
    
    private static class ViewHolder {
        TextView alpha;
        TextView name;
        TextView number;
        Button invitationBtn;
    }

}
