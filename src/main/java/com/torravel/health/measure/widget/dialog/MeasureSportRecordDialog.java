/*
 * Collects exercise records: the user picks aerobic or anaerobic, enters a name and calories, and
 * each confirm hands the entry to a RecordSportListener while the dialog stays open for more. The
 * constructor wires the type images, the search link and the button handler. Builder.build() then
 * fills the fields, selects the default type, sets the button texts and listener, and asks for the
 * soft keyboard. The selected type lives in one field shared by the click handlers and
 * setExerciseBg, and both listener calls add 6 to it.
 */
package com.torravel.health.measure.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.dialog.BaseCustomDialog;

//输入运动记录的 dialog
public class MeasureSportRecordDialog extends BaseCustomDialog{
    @Bind(R.id.searchFoodBank)
    TextView searchFoodBank;
    @Bind(R.id.aerobicExeIv)
    ImageView aerobicExeIv;
    @Bind(R.id.anAerobicExeIv)
    ImageView anAerobicExeIv;
    @Bind(R.id.nameEt)
    EditText nameEt;
    @Bind(R.id.kcalEt)
    EditText kcalEt;

    /**
     * These are the values for type; setExerciseBg treats any value other than AEROBICEXE as
     * anaerobic.
     */
    final int AEROBICEXE=0;
    final int ANAEROBICEXE=1;

    public interface RecordSportListener {
        void onClickRecord(int type, String name, int kcal);

        void onClickSportQuery(int type);
    }

    private RecordSportListener listener;
    private int type; //0有氧,1无氧

    public MeasureSportRecordDialog(Context context) {
        super(context);
        searchFoodBank.setText("查找运动库");
        searchFoodBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This passes the current type offset by 6, so 0 becomes 6 and 1 becomes 7, the
                // same offset used when recording. listener is set only in build(), so it must be
                // set before this link is clicked.
                listener.onClickSportQuery(type+6);
            }
        });

        View.OnClickListener listenerView=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any view other than the aerobic image counts as anaerobic, because only the two
                // images use this listener.
                if(view==aerobicExeIv){
                    type=AEROBICEXE;
                }else{
                    type=ANAEROBICEXE;
                }
                setExerciseBg(type);

            }
        };
        aerobicExeIv.setOnClickListener(listenerView);
        anAerobicExeIv.setOnClickListener(listenerView);
        dialogButtonClickListener=new DialogButtonClickListener() {
            @Override
            public void onClick(int index) {
                // On confirm both fields must be non-empty, and the calorie text goes to
                // Integer.parseInt, so it must be a whole number.
                if(index==1){
                    if(nameEt.getText().toString().isEmpty()){
                        ToastMaker.show(getContext(),"您还没有输入名称");
                        return;
                    }
                    if(kcalEt.getText().toString().isEmpty()){
                        ToastMaker.show(getContext(),"您还没有输入热量");
                        return;
                    }
                    listener.onClickRecord(type+6, nameEt.getText().toString(), Integer.parseInt(kcalEt.getText()
                            .toString()));

                    // After a record the dialog stays open: the buttons become exit and continue,
                    // and the fields are cleared for the next entry. The type is not reset.
                    setButtonTexts(new String[]{"退出","继续记录"});
                    nameEt.setText("");
                    kcalEt.setText("");
                }else{
                    // Any other index hides the keyboard for both fields and closes the dialog.
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(nameEt.getWindowToken(),0);
                    imm.hideSoftInputFromWindow(kcalEt.getWindowToken(),0);
                    dismiss();
                }
            }
        };
    }

    @Override
    protected void initContentView(FrameLayout frameLayout) {
        // This only inflates the layout; the listeners are attached in the constructor after
        // super(context) returns.
        LayoutInflater.from(frameLayout.getContext()).inflate(R.layout.measure_record_sport_dialog, frameLayout, true);
    }

    private void setExerciseBg(int type){
        // The type is stored as well as shown, so build()'s defaultType becomes the selected type.
        this.type=type;
        if(type==AEROBICEXE){
            aerobicExeIv.setBackgroundColor(getContext().getResources().getColor(R.color.measure_aerobicExeIv_color));
            anAerobicExeIv.setBackgroundColor(getContext().getResources().getColor(R.color.measure_no_choose_exerIv_color));
        }else{
            aerobicExeIv.setBackgroundColor(getContext().getResources().getColor(R.color.measure_no_choose_exerIv_color));
            anAerobicExeIv.setBackgroundColor(getContext().getResources().getColor(R.color.measure_anaerobicExeIv_color));
        }
    }

    public static class Builder extends BaseBuilder<MeasureSportRecordDialog>{
        RecordSportListener listener;
        /**
         * These default to empty strings, so fields that are not set show blank.
         */
        String name="";
        String cal="";
        /**
         * 0 preselects aerobic; any other value preselects anaerobic.
         */
        int defaultType=0;

        public Builder listener(RecordSportListener listener){
            this.listener=listener;
            return this;
        }

        public Builder setDefaultType(int defaultType){
            this.defaultType=defaultType;
            return this;
        }

        public Builder name(String name){
            this.name=name;
            return this;
        }

        public Builder cal(String cal){
            this.cal=cal;
            return this;
        }

        @Override
        public MeasureSportRecordDialog build() {
            MeasureSportRecordDialog dialog=new MeasureSportRecordDialog(context);
            dialog.nameEt.setText(name);
            dialog.kcalEt.setText(cal);
            dialog.setExerciseBg(defaultType);
            dialog.setButtonTexts(new String[]{"取消", "记录"});
            dialog.autoDismiss=false;
            dialog.listener=listener;
            // Requests the keyboard for the name field, toggles it, and toggles once more if the
            // input method manager reports it is not active.
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(dialog.nameEt, 2);
            imm.toggleSoftInput(2, 2);
            if (!imm.isActive()) {
                imm.toggleSoftInput(0, 2);
            }
            return dialog;
        }
    }
}
