/*
 * Binds each IllegalDealtype as a checkbox row and keeps the selection state in the beans, so
 * every rebind rebuilds the screen from data. Checking a row unchecks all others and refreshes the
 * whole list. A checked row with options gets one radio button per option and, when has_cost is
 * "1", an online/offline payment pair. Choosing an option copies each button's state into its
 * OptionBean and, depending on need_remark, shows a number or text field whose input is written
 * back to that bean. The payment choice is stored as the row's status, as the button index in text
 * form.
 */
package com.sj33333.patrol.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sj33333.patrol.R;
import com.sj33333.patrol.beans.IllegalDealtype;

import java.util.ArrayList;
import java.util.List;

public class AdapterCheckbox extends RecyclerView.Adapter<AdapterCheckbox.CheckBoxViewHolder> {
    private Context mContext;
    /**
     * Held by reference, not copied, so the check, option and status changes made here land in the
     * caller's beans.
     */
    private ArrayList<IllegalDealtype> data;
    private int pos;

    public AdapterCheckbox(Context context, ArrayList<IllegalDealtype> data){
        this.mContext = context;
        this.data = data;
    }

    public CheckBoxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CheckBoxViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_createrecord_checkbox,parent,false));
    }

    public void onBindViewHolder(final CheckBoxViewHolder holder, final int position) {
        holder.tv_checktext.setText(data.get(position).getName());
        holder.cb_chooseresulet.setChecked(data.get(position).isCheck());
        // A checked row rebuilds its radio groups from the beans; an unchecked one tears them down
        // so a recycled holder shows nothing from the row it last displayed.
        if(holder.cb_chooseresulet.isChecked()){
            showOption(holder,position);
        }else {
            holder.rg_option.removeAllViews();
            holder.rg_option.setVisibility(View.GONE);
            holder.rg_abcChina.removeAllViews();
            holder.rg_abcChina.setVisibility(View.GONE);
            holder.tv_edittext.setText("");
            holder.fl_need_remark.setVisibility(View.GONE);
            // Resetting every option's flag means that re-checking the row later starts with no
            // option selected, and showOption then draws all buttons unchecked.
            for(int i = 0;i<data.get(position).getOption().size();i++){
                data.get(position).getOption().get(i).setChecked(false);
            }
        }
        holder.cb_chooseresulet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the box has already toggled, so isChecked reports the
                // new state.
                CheckBox box = (CheckBox) v;
                if(box.isChecked()){
                    // Single selection across the list: with three rows and row 1 checked, rows 0
                    // and 2 get false and row 1 gets true; the full refresh then collapses the
                    // other rows' options.
                    for(int index = 0;index < data.size();index++){
                        data.get(index).setCheck(index == position);
                    }
                AdapterCheckbox.this.notifyDataSetChanged();
                }else{
                    // Unchecking touches only this row; its rebind takes the else branch above and
                    // clears its options.
                    data.get(position).setCheck(false);
                    AdapterCheckbox.this.notifyDataSetChanged();
                }
            }
        });

        holder.tv_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * 处理是否显示支付选项
     * @param holder
     * @param position
     */
    private void showOption(final CheckBoxViewHolder holder, final int position){
        List<IllegalDealtype.OptionBean> options = data.get(position).getOption();
        // An empty option list hides both groups and no buttons are built.
        if(options.size() != 0){
            holder.rg_option.setVisibility(View.VISIBLE);
            holder.rg_abcChina.setVisibility(View.VISIBLE);
            int textColor = Color.parseColor("#000000");
            holder.rg_option.setOrientation(LinearLayout.HORIZONTAL);
            // Holders are recycled, so old buttons are cleared before new ones are added; without
            // this each rebind would append another full set.
            holder.rg_option.removeAllViews();
            holder.rg_abcChina.setOrientation(LinearLayout.HORIZONTAL);
            holder.rg_abcChina.removeAllViews();
            // The payment pair is built only when has_cost is exactly the string "1"; any other
            // value leaves rg_abcChina visible but empty.
            if(data.get(position).getHas_cost().equals("1")){

                for (int index = 0; index < 2 ; index++){
                    RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(24,0,0,0);
                    RadioButton rd = new RadioButton(mContext);
                    rd.setButtonDrawable(R.drawable.fire_radiobutton_background2);
                    rd.setPadding(10,20,10,20);
                    rd.setTextSize(12f);
                    rd.setTextColor(textColor);
                    // Tags are "abcChina_0" and "abcChina_1"; button 0 reads online payment and
                    // button 1 offline payment.
                    rd.setTag("abcChina_"+index);
                    //取消第一个自动选中
                    rd.setChecked(false);
                    switch (index){
                        case 0:
                            rd.setText("线上支付");
                            break;
                        case 1:
                            rd.setText("线下支付");
                            break;
                    }
                    holder.rg_abcChina.addView(rd,lp);
                }
            }
            for (int index = 0; index < data.get(position).getOption().size(); index++) {
                RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(24,0,0,0);
                RadioButton rb = new RadioButton(mContext);
                rb.setButtonDrawable(R.drawable.fire_radiobutton_background2);
                    rb.setPadding(10,20,10,20);
                rb.setTextSize(12f);
                // The tag carries the option id, and the checked state comes from the bean, so a
                // rebind restores the earlier choice.
                rb.setTag(data.get(position).getOption().get(index).getId());
                rb.setChecked(data.get(position).getOption().get(index).isChecked());
                rb.setText(data.get(position).getOption().get(index).getName());
                rb.setTextColor(textColor);
                holder.rg_option.addView(rb,lp);
                pos = index;
            }
            // Fires on any change in the group and resyncs every option, not just the clicked one:
            // child i is paired with option i, which holds because the loop above added one button
            // per option in list order.
            holder.rg_option.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    for (int i = 0; i < group.getChildCount(); i++) {
                        final IllegalDealtype.OptionBean bean = data.get(position).getOption().get(i);
                        RadioButton button = (RadioButton)group.getChildAt(i);
                        if(button.isChecked()){
                            bean.setChecked(true);
                            // need_remark picks the field: 1 asks for a whole-number amount in
                            // yuan, 2 for free text with no hint, and any other value clears the
                            // stored remark and hides the field.
                            int need_remark = bean.getNeed_remark();
                            if(need_remark == 1){
                                holder.fl_need_remark.setVisibility(View.VISIBLE);
                                holder.tv_edittext.setHint("请输入金额（单位元）");
                                holder.tv_edittext.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
                                // The watcher of the previously selected option is removed
                                // first, so only this option's bean takes the typed text.
                                holder.tv_edittext.removeTextChangedListener(holder.remarkWatcher);
                                holder.tv_edittext.addTextChangedListener(holder.remarkWatcher = new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        // Stores the whole field text after every edit, so the
                                        // selected option's bean holds the latest input.
                                        bean.setNeed_remark_text(holder.tv_edittext.getText().toString());
                                    }
                                });
                            }else if(need_remark == 2){
                                holder.fl_need_remark.setVisibility(View.VISIBLE);
                                holder.tv_edittext.setHint("");
                                holder.tv_edittext.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                                holder.tv_edittext.removeTextChangedListener(holder.remarkWatcher);
                                holder.tv_edittext.addTextChangedListener(holder.remarkWatcher = new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        bean.setNeed_remark_text(holder.tv_edittext.getText().toString());
                                    }
                                });
                            }else{
                                bean.setNeed_remark_text("");
                                holder.tv_edittext.setText("");
                                holder.fl_need_remark.setVisibility(View.GONE);
                            }
                        }else {
                            bean.setChecked(false);
                        }
                    }

                }
            });

            // Stores the checked payment button's index as text: "0" for online, "1" for offline.
            // If neither is checked, status is left as it was.
            holder.rg_abcChina.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    for(int i = 0;i<group.getChildCount();i++){
                        IllegalDealtype illegalDealtype = data.get(position);
                        RadioButton radioButton = (RadioButton)group.getChildAt(i);
                        if(radioButton.isChecked() && illegalDealtype.getHas_cost().equals("1")){
                            illegalDealtype.setStatus(i+"");
                        }
                    }

                }
            });

        }else{
            holder.rg_option.setVisibility(View.GONE);
            holder.rg_abcChina.setVisibility(View.GONE);
        }
    }

    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the row's views, looked up once per inflated row.
     */
    class CheckBoxViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_checktext;
        private CheckBox cb_chooseresulet;
        private RadioGroup rg_abcChina;
        private RadioGroup rg_option;
        private TextView tv_edittext;
        private FrameLayout fl_need_remark;
        /**
         * The watcher currently writing remark text into the selected option's bean, kept so it
         * can be detached when the choice changes; null until a remark option is first chosen on
         * this holder.
         */
        private TextWatcher remarkWatcher;

        public CheckBoxViewHolder(View itemView) {
            super(itemView);
            cb_chooseresulet = itemView.findViewById(R.id.cb_chooseresult);
            tv_checktext = itemView.findViewById(R.id.tv_checktext);
            rg_option = itemView.findViewById(R.id.rg_option);
            tv_edittext = itemView.findViewById(R.id.tv_edittext);
            fl_need_remark = itemView.findViewById(R.id.fl_need_remark);
            rg_abcChina = itemView.findViewById(R.id.rg_abcChina);
        }
    }
}
