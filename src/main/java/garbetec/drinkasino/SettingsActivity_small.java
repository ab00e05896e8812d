/*
 * Edits the mixer's per-category limits and its metric or imperial unit choice on a small
 * dialog-style screen. onCreate copies the four limits from TabFragment_Mixer into local fields,
 * and the plus and minus buttons change only those copies, holding each between 0 and
 * Constant.ANZAHL_ZUTAT_MAX and refreshing its label. Nothing shared changes until save, which
 * writes the copies and the metric radio state back to TabFragment_Mixer and closes; cancel closes
 * and drops the edits. Storing the values is left to MainActivity.onStop.
 */
package garbetec.drinkasino;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

public class SettingsActivity_small extends AppCompatActivity {

    TextView sp,li,ex,na;
    RadioButton metric,imperial;
    Button cancel, save;
    Button sp_plus,sp_minus,li_plus,li_minus,ex_plus,ex_minus,na_plus,na_minus;
    /**
     * Working copies of the limits; they stay local until save, so cancel leaves TabFragment_Mixer
     * unchanged.
     */
    int sp_max,li_max,na_max,ex_max;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_dialog);

        //Find resources
        cancel=findViewById(R.id.button_cancel_settings);
        save=findViewById(R.id.button_save_settings);
        metric=findViewById(R.id.radioButton_metric);
        imperial=findViewById(R.id.radioButton_imperial);
        sp_plus=findViewById(R.id.button_sp_plus);
        sp_minus=findViewById(R.id.button_sp_minus);
        li_plus=findViewById(R.id.button_li_plus);
        li_minus=findViewById(R.id.button_li_minus);
        ex_plus=findViewById(R.id.button_ex_plus);
        ex_minus=findViewById(R.id.button_ex_minus);
        na_plus=findViewById(R.id.button_na_plus);
        na_minus=findViewById(R.id.button_na_minus);

        //Get values
        sp_max=TabFragment_Mixer.max_anz_sp;
        li_max=TabFragment_Mixer.max_anz_li;
        ex_max=TabFragment_Mixer.max_anz_ex;
        na_max=TabFragment_Mixer.max_anz_na;
        sp=findViewById(R.id.textView_sp_max);
        sp.setTypeface(Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Roboto-Bold.ttf"));
        // Each label is the count, a space and the matching plural string, for example 2 followed
        // by the sp_plural text.
        sp.setText(sp_max+ " "+ App.getContext().getString(R.string.sp_plural));
        li=findViewById(R.id.textView_li_max);
        li.setTypeface(Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Roboto-Bold.ttf"));
        li.setText(li_max+ " "+ App.getContext().getString(R.string.li_plural));
        ex=findViewById(R.id.textView_ex_max);
        ex.setTypeface(Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Roboto-Bold.ttf"));
        ex.setText(ex_max+ " "+ App.getContext().getString(R.string.ex_plural));
        na=findViewById(R.id.textView_na_max);
        na.setTypeface(Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Roboto-Bold.ttf"));
        na.setText(na_max+ " "+ App.getContext().getString(R.string.na_plural));


        //Set active resources
        if(TabFragment_Mixer.metric_setting) metric.setChecked(true);
        else imperial.setChecked(true);

        sp_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raising stops at Constant.ANZAHL_ZUTAT_MAX, and a tap at the limit leaves the
                // count and label unchanged; a stored value already above that bound can only be
                // lowered.
                if(sp_max<Constant.ANZAHL_ZUTAT_MAX){
                    sp_max++;
                    sp.setText(sp_max+ " "+ App.getContext().getString(R.string.sp_plural));
                }
            }
        });

        sp_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lowering stops at 0, so a category can be limited to none but never to a
                // negative count; from 1, one tap gives 0 and a second tap does nothing.
                if(sp_max>0){
                    sp_max--;
                    sp.setText(sp_max+ " "+ App.getContext().getString(R.string.sp_plural));
                }
            }
        });

        li_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same bounds as the sp buttons: at most Constant.ANZAHL_ZUTAT_MAX here, at least
                // 0 for the minus button below.
                if(li_max<Constant.ANZAHL_ZUTAT_MAX){
                    li_max++;
                    li.setText(li_max+ " "+ App.getContext().getString(R.string.li_plural));
                }
            }
        });

        li_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(li_max>0){
                    li_max--;
                    li.setText(li_max+ " "+ App.getContext().getString(R.string.li_plural));
                }
            }
        });

        ex_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same upper bound as the other plus buttons, applied to the ex count.
                if(ex_max<Constant.ANZAHL_ZUTAT_MAX){
                    ex_max++;
                    ex.setText(ex_max+ " "+ App.getContext().getString(R.string.ex_plural));
                }
            }
        });

        ex_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ex_max>0){
                    ex_max--;
                    ex.setText(ex_max+ " "+ App.getContext().getString(R.string.ex_plural));
                }
            }
        });

        na_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same upper bound as the other plus buttons, applied to the na count.
                if(na_max<Constant.ANZAHL_ZUTAT_MAX){
                    na_max++;
                    na.setText(na_max+ " "+ App.getContext().getString(R.string.na_plural));
                }
            }
        });

        na_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(na_max>0){
                    na_max--;
                    na.setText(na_max+ " "+ App.getContext().getString(R.string.na_plural));
                }
            }
        });

        //Cancel Button
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without copying discards every change made on this screen.
                finish();
            }
        });

        //Save settings
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get values
                TabFragment_Mixer.max_anz_sp=sp_max;
                TabFragment_Mixer.max_anz_li=li_max;
                TabFragment_Mixer.max_anz_na=na_max;
                TabFragment_Mixer.max_anz_ex=ex_max;
                // Only the metric button is read: when it is unchecked, false is stored.
                TabFragment_Mixer.metric_setting=metric.isChecked();

                // The new values are written to storage later, when MainActivity.onStop runs.
                finish();
            }
        });

    }
}
