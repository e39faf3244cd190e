/*
 * Shows the praise records that HealthApiClient.getPraiseMe returns for one day. The day comes
 * from an optional intent extra set by start. When it is absent, loadPraises uses today's date,
 * formatted with the pattern from a string resource. onCreate binds the views, creates the client
 * and then loads, and the callback switches between the empty-state layout and the list.
 */
package com.welbefen.kit.health;

import com.welbefen.kit.internal.BaseActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welbefen.kit.DateHelper;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.HealthApiClient;
import com.welbefen.kit.PraiseAdapter;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;

import java.text.SimpleDateFormat;
import java.util.List;

public class HealthPraiseActivity extends BaseActivity{

    /**
     * The extra key is written by start and read by loadDateFromIntent.
     */
    public static final String praiseDateKey = "praise_date";

    private ImageButton backButton;
    private TextView titleView;

    private LinearLayout noPraiseLayout;
    private ListView listView;

    private HealthApiClient praiseService;

    private String praiseDate;

    public static void start(Context context,String praiseDate){
        Intent intent = new Intent(context,HealthPraiseActivity.class);
        // A null or empty date is not put in the intent, so the activity falls back to today.
        if (!TextUtils.isEmpty(praiseDate)) {
            intent.putExtra(praiseDateKey,praiseDate);
        }
        context.startActivity(intent);
    }

    private void loadDateFromIntent(){
        // This is null when the extra was not set, which loadPraises treats the same as empty.
        this.praiseDate = getIntent().getStringExtra(praiseDateKey);
    }

    private void loadPraises(){
        if (TextUtils.isEmpty(praiseDate)) {
            // The date pattern comes from a string resource, so the date text sent to getPraiseMe
            // follows whatever that resource defines.
            SimpleDateFormat format = new SimpleDateFormat(getResources().getString(R.string.mx_health_date_format_y_m_d));
            // The computed date is stored back in praiseDate, so any later load asks for the same
            // day.
            this.praiseDate = DateHelper.formatNow(format);
        }

        praiseService.getPraiseMe(praiseDate, new ErrorToastCallBack(this) {
            @Override
            public void failure(MXError error) {
                super.failure(error);
            }

            @Override
            public void success(Object data) {
                // The parent callback's success handling runs before the views are updated.
                super.success(data);

                // A null result and an empty list both show the empty-state layout and hide the
                // list.
                if ( data == null) {
                    noPraiseLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }else {
                    List list = (List) data;

                    if (list.size() == 0) {
                        noPraiseLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }else {
                        noPraiseLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // Each successful load sets a fresh adapter over the returned list.
                        listView.setAdapter(new PraiseAdapter(HealthPraiseActivity.this, list));
                    }
                }




            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.mx_health_praise_me_layout);

        loadDateFromIntent();

        backButton = (ImageButton)findViewById(R.id.mx_health_header_left);
        titleView = (TextView)findViewById(R.id.mx_health_header_title);

        noPraiseLayout = (LinearLayout)findViewById(R.id.mx_health_no_praise);
        listView = (ListView)findViewById(R.id.mx_health_praise_me_list);

        titleView.setText(R.string.mx_health_praise_me_title);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The client is created and the views are bound before loadPraises, which uses the client
        // at once and whose callback touches noPraiseLayout and listView.
        praiseService = new HealthApiClient();

        loadPraises();
    }
}
