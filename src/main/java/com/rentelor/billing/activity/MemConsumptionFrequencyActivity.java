/*
 * A member consumption frequency query screen: the user sets filters (member id range, card type
 * and state, a date range, a last date, remaining-balance bounds, a consumption amount and a
 * count), posts them to the server and sees the returned rows in a list. onCreate binds the views,
 * seeds the filter defaults, wires the three date fields to a shared date picker and fills both
 * spinners from ClientContext lists. The search button reads every filter on the UI thread, then
 * posts the form from a worker thread, parses the JSON reply with Gson into beans and builds a new
 * adapter. showData or showMsg then post back to the UI thread through the handler to attach the
 * rows and set the footer text. The dateFlag field is shared between the date field listeners and
 * DateSetListener and decides which field receives a picked date.
 */
package com.rentelor.billing.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.rentelor.billing.difinition.MemConsumptionFrequencyAdapter;
import com.rentelor.billing.entities.MemConsumptionFrequencyBean;
import com.rentelor.billing.service.ClientContext;
import com.rentelor.billing.service.CustomerHttpClient;
import com.rentelor.billing.util.GymTool;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class MemConsumptionFrequencyActivity extends Activity {
    private EditText fromCardEditText, toCardEditText, dateFromEditText, dateToEditText,
            abig_remain_EditText, aless_remain_EditText, con_amt_EditText,
            times_EditText, lastDate_EditText;
    private Spinner cardTypeSpinner, cardStateSpinner;
    private Button searchBtn;
    private ListView listView;
    private MemConsumptionFrequencyAdapter adapter;
    private View footer;
    private TextView footerTV;
    private ImageButton backBtn;
    private List<String> cardTypeLs, cardStateLs;
    /**
     * Values that are sent to the server: either the wildcard "*" or the code that the
     * ClientContext map gives for the chosen display name; each stays null until its spinner
     * reports a selection.
     */
    private String cardType, cardState;
    private ProgressDialog progressDialog;
    private DateSetListener mDateSetListener;
    private Calendar calendar;
    /**
     * mYear, mMonth and mDay hold today's date and seed every picker dialog; dateFlag is 0 for the
     * from date, 1 for the to date and 2 for the last date.
     */
    private int mYear, mMonth, mDay, dateFlag;
    /**
     * Created with no Looper argument while the activity is being built on the main thread, so
     * runnables posted from the worker thread run on the UI thread, where views may be touched.
     */
    private Handler handler = new Handler();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back and menu keys leave the screen the same way the back button does: RESULT_OK to
        // the caller, finish, and a slide-out animation.
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_MENU) {
            Intent intent = new Intent(this, MainActivity.class);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mem_consumption_frequency);
        fromCardEditText = (EditText) findViewById(R.id.fromCardEditText_MCF);
        toCardEditText = (EditText) findViewById(R.id.toCardEditText_MCF);
        cardTypeSpinner = (Spinner) findViewById(R.id.cardTypeSpinner_MCF);
        cardStateSpinner = (Spinner) findViewById(R.id.cardStateSpinner_MCF);
        dateFromEditText = (EditText) findViewById(R.id.dateFrom_MCF);
        dateToEditText = (EditText) findViewById(R.id.dateTo_MCF);
        abig_remain_EditText = (EditText) findViewById(R.id.abig_remain_EditText_MCF);
        aless_remain_EditText = (EditText) findViewById(R.id.aless_remain_EditText_MCF);
        con_amt_EditText = (EditText) findViewById(R.id.con_amt_EditText_MCF);
        times_EditText = (EditText) findViewById(R.id.times_EditText_MCF);
        lastDate_EditText = (EditText) findViewById(R.id.lastDate_EditText_MCF);
        
        // Initial filter values: minimum remain 0, maximum remain 10000, amount and times 0. The
        // search click restores these same values into any of these fields left blank.
        abig_remain_EditText.setText("0");
        con_amt_EditText.setText("0");
        times_EditText.setText("0");
        aless_remain_EditText.setText("10000");
        
        handleDateEditText();
        handleSpinner();

        // The footer carries the status text and is added before setAdapter; on older Android
        // versions a footer added after the adapter is set is not supported. The adapter field is
        // still null at this point and stays so until the first successful search.
        footer = this.getLayoutInflater().inflate(R.layout.footer_init, null);
        listView = (ListView) findViewById(R.id.mem_con_fre_listView);
        listView.addFooterView(footer);
        listView.setAdapter(adapter);
        footerTV = (TextView) findViewById(R.id.footerTV);
        searchBtn = (Button) findViewById(R.id.mem_con_fre_search_btn);
        backBtn = (ImageButton) findViewById(R.id.mem_con_fre_back_imagebutton);
        searchBtn.setOnClickListener(new ButtonOnClickListener());
        backBtn.setOnClickListener(new BackOnClickListener());
    }

    /**
     * Called from the worker thread when a request fails, so the work is posted to the UI thread.
     * It shows a network-error toast, swaps in an empty adapter to clear old rows and puts a
     * network-error hint in the footer.
     */
    public void showMsg() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MemConsumptionFrequencyActivity.this, "网络异常",
                        2000).show();
                listView.setAdapter(new MemConsumptionFrequencyAdapter(
                        MemConsumptionFrequencyActivity.this,
                        new ArrayList<MemConsumptionFrequencyBean>(),
                        R.layout.mem_consumption_frequency_item));
                footerTV.setText("网络异常，请检查网络！");
            }
        });
    }

    /**
     * The list only picks the footer message: "no data, change the criteria" when empty, "reached
     * the last record" otherwise. The rows shown come from the adapter field, which the worker
     * assigns before calling this.
     */
    public void showData(final List<MemConsumptionFrequencyBean> list) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (list.size() == 0) {
                    listView.setAdapter(adapter);
                    footerTV.setText("没有查到数据！如需继续查询，请更换查询条件，点击查询");
                } else {
                    listView.setAdapter(adapter);
                    footerTV.setText("已到最后一条记录！");
                }
            }
        });
    }

    private void handleSpinner() {
        // Both spinners show display names from ClientContext. The matching getCardTypeMap or
        // getCardStateMap turns a chosen name into the code sent in the request.
        cardTypeLs = ClientContext.getClientContext().getCardTypeLs();
        ArrayAdapter<String> cardTypeSpinnerAdapter = new ArrayAdapter<String>(
                MemConsumptionFrequencyActivity.this, R.layout.schedule_spinner,
                cardTypeLs);

        cardTypeSpinnerAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cardTypeSpinner.setAdapter(cardTypeSpinnerAdapter);
        cardTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                // arg2 is the selected position. For example, picking position 3 reads
                // cardTypeLs.get(3); if that entry is not "*", it is replaced by its mapped code,
                // and "*" is kept as is so the server gets the wildcard.
                cardType = cardTypeLs.get(arg2);
                if (!"*".equals(cardType)) {
                    cardType = (String) ClientContext.getClientContext().getCardTypeMap()
                            .get(cardType);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        cardStateLs = ClientContext.getClientContext().getCardStateLs();
        ArrayAdapter<String> cardStateSpinnerAdapter = new ArrayAdapter<String>(
                MemConsumptionFrequencyActivity.this,
                R.layout.schedule_spinner, cardStateLs);

        cardStateSpinnerAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cardStateSpinner.setAdapter(cardStateSpinnerAdapter);
        cardStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                // Same translation as the card type: "*" passes through and any other name is
                // looked up in the card state map.
                cardState = cardStateLs.get(arg2);
                if (!"*".equals(cardState)){
                    cardState = (String) ClientContext.getClientContext().getCardStateMap()
                            .get(cardState);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    private void handleDateEditText() {
        calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The from date starts on the same month and day one year back and the to date starts on
        // today, so the first search covers one year by default.
        dateFromEditText.setText(GymTool.getDateFromYearMonthDay(mYear - 1,
                mMonth, mDay));
        String currDate = GymTool.getDateMask(GymTool.getCurrDate());
        dateToEditText.setText(currDate);
        
        mDateSetListener = new DateSetListener();
        // Click listeners cover taps on a field that already has focus; the focus listeners below
        // cover the first touch that gives the field focus. Both set dateFlag before showDialog so
        // DateSetListener knows which field to fill.
        dateFromEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateFlag = 0;
                hideIM(v);
                // Each field uses its own dialog id. Managed dialogs are created once per id by
                // onCreateDialog and reused, so a field's picker reopens on the date it last
                // showed.
                showDialog(0);
            }
        });
        dateToEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateFlag = 1;
                hideIM(v);
                showDialog(1);
            }
        });
        lastDate_EditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dateFlag = 2;
                hideIM(v);
                showDialog(2);
            }
        });
        
        dateFromEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dateFlag = 0;
                    hideIM(v);
                    showDialog(0);
                }
            }
        });
        dateToEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dateFlag = 1;
                    hideIM(v);
                    showDialog(1);
                }
            }
        });
        
        lastDate_EditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dateFlag = 2;
                    hideIM(v);
                    showDialog(2);
                }
            }
        });
    }

    /**
     * Hides the soft keyboard before a date picker or the loading dialog appears. A view with no
     * window token is not attached, so nothing is hidden; any failure here is ignored because
     * hiding the keyboard is only cosmetic.
     */
    private void hideIM(View edt) {
        try {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            IBinder windowToken = edt.getWindowToken();
            if (windowToken != null) {
                im.hideSoftInputFromWindow(windowToken, 0);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Every id gets the same dialog, starting on today's date taken in handleDateEditText
        // rather than on the date currently shown in the field.
        return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
    }

    /**
     * Writes the picked date as year-MM-dd into the field chosen by dateFlag. monthOfYear is
     * zero-based, so monthOfYear 2 with dayOfMonth 5 becomes "03" and "05", giving year-03-05;
     * values of 10 and above are not padded.
     */
    private final class DateSetListener implements
            DatePickerDialog.OnDateSetListener {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
            String mm, dd;
            int tempMonth = monthOfYear + 1;
            mm = tempMonth <= 9 ? "0" + tempMonth : String.valueOf(tempMonth);
            dd = dayOfMonth <= 9 ? "0" + dayOfMonth : String
                    .valueOf(dayOfMonth);
            if (dateFlag == 0) {
                dateFromEditText.setText(String.valueOf(year) + "-" + mm + "-"
                        + dd);
            } else if (dateFlag == 1) {
                dateToEditText.setText(String.valueOf(year) + "-" + mm + "-"
                        + dd);
            } else if (dateFlag == 2) {
                lastDate_EditText.setText(String.valueOf(year) + "-" + mm + "-"
                        + dd);
            }
        }
    }

    /**
     * Runs on the UI thread. All text fields are read here, before the worker starts, because
     * views must only be touched on the UI thread. The progress dialog can be cancelled by the
     * user, and the worker's finally block dismisses it.
     */
    private final class ButtonOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            hideIM(v);
            progressDialog = ProgressDialog.show(
                    MemConsumptionFrequencyActivity.this, "温馨提示",
                    "数据正在加载,请耐心等待......", true);
            progressDialog.setCancelable(true);
            // A final local copy of the dialog, so the worker dismisses the dialog of this search
            // even if a later search replaces the progressDialog field.
            final ProgressDialog dialog = progressDialog;
            final String compid = ClientContext.getClientContext().getCompid();
            final String fromMemId = fromCardEditText.getText().toString();
            final String toMemId = toCardEditText.getText().toString();
            final String fromDate = dateFromEditText.getText().toString();
            final String toDate = dateToEditText.getText().toString();
            String lastDate = lastDate_EditText.getText().toString();
            String lessRemain = aless_remain_EditText.getText().toString();
            String bigRemain = abig_remain_EditText.getText().toString();
            String conAmt = con_amt_EditText.getText().toString();
            String times = times_EditText.getText().toString();
            
            // Blank numeric filters fall back to their defaults. The default is also written back
            // into the field so the user sees the value that was sent.
            if ("".equals(lessRemain.trim())) {
                lessRemain = "10000";
                aless_remain_EditText.setText("10000");
            }
            if ("".equals(bigRemain.trim())) {
                bigRemain = "0";
                abig_remain_EditText.setText("0");
            }
            if ("".equals(conAmt.trim())) {
                conAmt = "0";
                con_amt_EditText.setText("0");
            }
            if ("".equals(times.trim())) {
                times = "0";
                times_EditText.setText("0");
            }

            // Final copies, because the anonymous Runnable can only capture final locals.
            final String lastDate2 = lastDate, lessRemain2 = lessRemain,
                    bigRemain2 = bigRemain, conAmt2 = conAmt, times2 = times;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpPost hPost = null;
                    try {
                        // The endpoint is built from the server prefix kept in ClientContext.
                        hPost = new HttpPost(ClientContext.getURL_PREFIX()
                                + "/consumptionFrequency.action");
                        List<NameValuePair> list = new ArrayList<NameValuePair>();
                        list.add(new BasicNameValuePair("compId", compid));
                        // cardType and cardState are read from the fields when the request is
                        // built, so they carry either "*" or a mapped code.
                        list.add(new BasicNameValuePair("cardKind", cardType));
                        list.add(new BasicNameValuePair("fromMemId", fromMemId));
                        list.add(new BasicNameValuePair("toMemId", toMemId));
                        list.add(new BasicNameValuePair("fromDate", fromDate));
                        list.add(new BasicNameValuePair("toDate", toDate));
                        list.add(new BasicNameValuePair("cardState", cardState));
                        list.add(new BasicNameValuePair("conAmt", conAmt2));
                        list.add(new BasicNameValuePair("lastDate", lastDate2));
                        list.add(new BasicNameValuePair("times", times2));
                        // history, avgAmt, addtoSMS, staitem and onlyCardPay are sent with the
                        // same fixed values on every request.
                        list.add(new BasicNameValuePair("history", "0"));
                        list.add(new BasicNameValuePair("avgAmt", "0"));
                        list.add(new BasicNameValuePair("lessRemain",
                                lessRemain2));
                        list.add(new BasicNameValuePair("bigRemain",
                                bigRemain2));
                        list.add(new BasicNameValuePair("addtoSMS", "0"));
                        list.add(new BasicNameValuePair("staitem", "3"));
                        list.add(new BasicNameValuePair("onlyCardPay", "0"));
                        // The form body is encoded as UTF-8 so non-ASCII filter text reaches the
                        // server intact.
                        HttpEntity entity = new UrlEncodedFormEntity(list,
                                "utf-8");
                        hPost.setEntity(entity);
                        HttpResponse httpResponse = CustomerHttpClient
                                .getHttpClient().execute(hPost);
                        // Only an HTTP 200 reply is read. The body is trimmed before the "NODATA"
                        // check so surrounding whitespace does not stop the match.
                        if (HttpStatus.SC_OK == httpResponse.getStatusLine()
                                .getStatusCode()) {
                            HttpEntity hEntity = httpResponse.getEntity();
                            String result = EntityUtils.toString(hEntity)
                                    .trim();
                            List<MemConsumptionFrequencyBean> listBeans = null;
                            if (!"NODATA".equals(result)) {
                                Gson gson = new Gson();
                                // The TypeToken keeps the generic element type that erasure would
                                // otherwise drop, so Gson builds MemConsumptionFrequencyBean
                                // objects rather than plain maps.
                                listBeans = gson
                                        .fromJson(
                                                result,
                                                new TypeToken<List<MemConsumptionFrequencyBean>>() {
                                                }.getType());
                            }else{
                                // A "NODATA" reply becomes an empty list, which makes showData
                                // show the no-data footer.
                                listBeans = new ArrayList<MemConsumptionFrequencyBean>();
                            }
                            // The adapter is built here on the worker thread and stored in the
                            // field; showData attaches it to the list on the UI thread. The card
                            // state map it receives comes from getCardStateMapA.
                            adapter = new MemConsumptionFrequencyAdapter(
                                    MemConsumptionFrequencyActivity.this,
                                    listBeans, R.layout.mem_consumption_frequency_item,
                                    ClientContext.getClientContext()
                                            .getCardStateMapA());
                            showData(listBeans);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                        showMsg();
                    } catch (ParseException e) {
                        e.printStackTrace();
                        showMsg();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        showMsg();
                    } catch (IOException e) {
                        e.printStackTrace();
                        showMsg();
                    } finally {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (hPost != null) {
                            hPost.abort();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Same exit as the back and menu keys: RESULT_OK to the caller, finish, and a slide-out
     * animation.
     */
    class BackOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MemConsumptionFrequencyActivity.this,
                    MainActivity.class);
            MemConsumptionFrequencyActivity.this.setResult(RESULT_OK, intent);
            MemConsumptionFrequencyActivity.this.finish();
            MemConsumptionFrequencyActivity.this.overridePendingTransition(
                    R.anim.push_right_in, R.anim.push_right_out);
        }
    }
}
