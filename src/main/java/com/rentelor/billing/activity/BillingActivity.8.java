package com.rentelor.billing.activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.rentelor.billing.entities.BillDetail;
import com.rentelor.billing.entities.BillMaster;
import com.rentelor.billing.entities.BillProd;
import com.rentelor.billing.service.ClientContext;
import com.rentelor.billing.service.CustomerHttpClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 开单Activity.
 * </p>
 *
 */
public class BillingActivity extends NFCFunActivity {
    /** 开单列表 */
    public static List<Map<String, Object>> billingMap = new ArrayList<Map<String, Object>>();
    /** billDetail */
    private List<BillDetail> details = new ArrayList<BillDetail>();
    /** billProd */
    private List<BillProd> billProdLs = new ArrayList<BillProd>();
    /** 加项目列表 */
    private List<Map<String, Object>> addMoreMap = new ArrayList<Map<String, Object>>();
    /** 手牌或会员卡号 */
    private EditText edittext;

    /**
     * Holds the trimmed text from edittext, which is sent as memcard.
     */
    private String memcode;
    /** 本地账单号码 */
    private String billingnumber;
    /** http client */
    private static HttpClient client = CustomerHttpClient.getHttpClient();
    /** 单体 */
    private String compid;
    /** 开单码 */
    private String code;
    /** progressDialog */
    private ProgressDialog progressDialog;

    /**
     * Chooses between adding items and opening a new bill; left empty it means a new bill.
     */
    String prevActivity = "";

    /**
     * Defaults to 1; at this value the card text is copied into the remark.
     */
    private int iMemType = 1;
    private int iGender = 0;

    /**
     * These caches feed only the add-items path. The flag values are kept as text and default to
     * "2", the same flag used for empty employee slots.
     */
    private String empaCache = "";
    private String empaFlagCache = "2";
    private String empbCache = "";
    private String empbFlagCache = "2";

    /**
     * One click either adds items to an existing bill or opens a new one, depending on
     * prevActivity; the HTTP work runs on a new thread so the UI is not blocked.
     */
    class BillingBtnOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The lists are fields reused by every click, so they are emptied first; otherwise
            // rows from an earlier attempt would be sent again.
            details.clear();
            billProdLs.clear();
            progressDialog = ProgressDialog.show(BillingActivity.this, "温馨提示",
                    "正在处理,请稍后......", true);
            // The dialog may be cancelled by the user, but the worker thread keeps running, and
            // the finally block still dismisses the dialog.
            progressDialog.setCancelable(true);
            new Thread(new Runnable() {
                public void run() {
                    HttpPost httpPost = null;
                    try {
                        // prevActivity defaults to "", so equals cannot throw; any other caller
                        // goes to the new-bill path.
                        if (prevActivity
                                .equals("ViewEditingOrderActivity") || prevActivity.equals("MyBillingActivity")) {
                            Log.d("iv1OnClickListener", String.valueOf(addMoreMap.size()));
                            if (addMoreMap.size() > 0) {
                                for (Map<String, Object> map : addMoreMap) {
                                    // billType "1" becomes a BillDetail, "2" a BillProd, and any
                                    // other value is skipped. Each map must also hold
                                    // projectnumber, projectprice, servicer and number: a missing
                                    // key throws NullPointerException, and non-numeric price or
                                    // number throws NumberFormatException outside the try below.
                                    if ("1".equals(map.get("billType"))) {
                                        BillDetail detil = new BillDetail();
                                        detil.setProject(map.get("projectnumber")
                                                .toString());
                                        detil.setPrice(Double.parseDouble(map
                                                .get("projectprice")
                                                .toString()));
                                        detil.setServicer(map.get("servicer")
                                                .toString());
                                        // Detail and product rows carry code as their bill id,
                                        // while the master uses billingnumber.
                                        detil.setBillid(code);
                                        detil.setCompid(compid);
                                        detil.setNumber(Double.valueOf(map
                                                .get("number").toString()));

                                        // Only added items take the cached employees; the flags
                                        // are stored as text and must parse as integers, or
                                        // Integer.valueOf throws.
                                        detil.setEmpa(empaCache);
                                        detil.setEmpaflag(Integer.valueOf(empaFlagCache));
                                        detil.setEmpb(empbCache);
                                        detil.setEmpbflag(Integer.valueOf(empbFlagCache));
                                        detil.setEmpc("");
                                        detil.setEmpcflag(2);
                                        detil.setEmpd("");
                                        detil.setEmpdflag(2);
                                        details.add(detil); // 添加到 billDetail
                                    } else if ("2".equals(map.get("billType"))) {
                                        BillProd billProd = new BillProd();
                                        billProd.setProject(map.get(
                                                "projectnumber").toString());
                                        billProd.setPrice(Double
                                                .parseDouble(map.get(
                                                        "projectprice")
                                                        .toString()));
                                        billProd.setServicer(map.get("servicer")
                                                .toString());
                                        billProd.setBillid(code);
                                        billProd.setCompid(compid);
                                        billProd.setNumber(Double.valueOf(map
                                                .get("number").toString()));
                                        billProd.setEmpa("");
                                        billProd.setEmpb("");
                                        billProd.setEmpc("");
                                        billProdLs.add(billProd); // 添加到billProdLs
                                    }
                                }

                                // Adding items sends only billDetail and billProd, with no master
                                // object.
                                String uri = ClientContext.getURL_PREFIX()
                                        + "/addBillDetailEx.action"; // 加项目
                                httpPost = new HttpPost(uri);
                                try {
                                    Gson gson = new Gson();
                                    JSONObject mainObject = new JSONObject();
                                    JSONArray jsonArray = null;
                                    JSONArray prodLsJsonArray = null;
                                    // Gson output is reparsed into JSONArray so the lists nest as
                                    // real arrays inside mainObject instead of as quoted strings.
                                    // An empty list becomes [].
                                    jsonArray = new JSONArray(gson.toJson(details));
                                    prodLsJsonArray = new JSONArray(gson.toJson(billProdLs));
                                    mainObject.put("billDetail", jsonArray);
                                    mainObject.put("billProd", prodLsJsonArray);
                                    Log.d("jsonData ", mainObject.toString());
                                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                                    // The whole document travels as the single form field
                                    // jsonData, encoded as UTF-8 so Chinese text in names and
                                    // remarks survives.
                                    params.add(new BasicNameValuePair(
                                            "jsonData", mainObject
                                            .toString()));
                                    HttpEntity httpentity = new UrlEncodedFormEntity(
                                            params, "utf-8");
                                    httpPost
                                            .setEntity(httpentity);
                                    HttpResponse httpResponse = client
                                            .execute(httpPost);
                                    int HttpStateCode = httpResponse
                                            .getStatusLine().getStatusCode();
                                    if ((HttpStatus.SC_OK == HttpStateCode)) {
                                        String results = EntityUtils
                                                .toString(httpResponse
                                                        .getEntity());
                                        // Only "1" to "4" are recognised; any other body,
                                        // including one with surrounding whitespace, ends with no
                                        // message shown.
                                        if (results.equals("1")) { // 数据传输错误！
                                            showMsg("数据传输错误！");
                                        } else if (results.equals("2")) { // 加项目成功
                                            // addMoreMap is cleared only on "2", so after any
                                            // failure the same items remain for a retry.
                                            addMoreMap.clear();
                                            handleTotal();
                                            handleBillingListLv();

                                            showMsg("操作成功！");
                                            processSearch();
                                        } else if (results.equals("3")) { // 项目有错误！
                                            showMsg("项目有错误！");
                                        } else if (results.equals("4")) { // 产品有错误！
                                            showMsg("产品有错误！");
                                        }
                                    } else {
                                        showMsg("服务器错误，代码 【"
                                                + String
                                                .valueOf(HttpStateCode)
                                                + "】");
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (ClientProtocolException e) {
                                    e.printStackTrace();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    // UnsupportedEncodingException and ClientProtocolException are
                                    // subclasses of IOException, so they must stay caught above
                                    // this clause; they are only printed, and just a plain
                                    // IOException reaches the user as a network message.
                                    showMsg("网络异常");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                showMsg("请选择要添加的项目或产品");
                            }
                        } else {
                            // "0" and empty text, after trimming, both count as no card or note
                            // entered.
                            memcode = edittext.getText().toString().trim();
                            if (memcode.equals("0") || memcode.equals(null)
                                    || memcode.equals("")) {
                                showMsg("请输入会员卡号或散客备注");
                            } else {
                                // billingMap is static, so its items are shared by every instance
                                // of this activity.
                                if (billingMap.size() == 0) {
                                    showMsg("请添加开单项目或产品");
                                } else {
                                    // The bill date is eight digits, year then month then day,
                                    // taken from the device clock and default time zone.
                                    SimpleDateFormat sf = new SimpleDateFormat(
                                            "yyyyMMdd");

                                    String date = sf.format(new Date());

                                    BillMaster billmaster = new BillMaster();
                                    // A newly generated master always starts with billflag 0.
                                    billmaster.setBillflag(0);
                                    billmaster.setBillid(billingnumber);
                                    billmaster.setCompid(compid);
                                    billmaster.setDatetime(date);
                                    billmaster.setGender(iGender);
                                    billmaster.setMemtype(iMemType);
                                    billmaster.setMemcard(memcode);
                                    // For member type 1 the typed card text is also sent as the
                                    // remark.
                                    if(iMemType == 1){
                                        billmaster.setRemark(memcode);
                                    }
                                    // The operator is taken from the client context user id at
                                    // submit time.
                                    billmaster.setPerson(ClientContext.getClientContext().getUserId());
                                    Log.d("openbill","userid : " + ClientContext.getClientContext().getUserId());

                                    for (Map<String, Object> map : billingMap) {
                                        if ("1".equals(map.get("billType"))) {
                                            BillDetail detil = new BillDetail();
                                            detil.setProject(map.get("projectnumber")
                                                    .toString());
                                            detil.setPrice(Double.parseDouble(map
                                                    .get("projectprice")
                                                    .toString()));
                                            detil.setServicer(map.get("servicer")
                                                    .toString());
                                            detil.setBillid(code);
                                            detil.setCompid(compid);
                                            detil.setNumber(Double.valueOf(map
                                                    .get("number").toString()));

                                            // New-bill rows leave all four employee slots empty
                                            // with flag 2, unlike added items, which use the
                                            // cached empa and empb.
                                            detil.setEmpa("");
                                            detil.setEmpaflag(2);
                                            detil.setEmpb("");
                                            detil.setEmpbflag(2);
                                            detil.setEmpc("");
                                            detil.setEmpcflag(2);
                                            detil.setEmpd("");
                                            detil.setEmpdflag(2);
                                            details.add(detil); // 添加到 billDetail
                                        } else if ("2".equals(map.get("billType"))) {
                                            BillProd billProd = new BillProd();
                                            billProd.setProject(map.get(
                                                    "projectnumber").toString());
                                            billProd.setPrice(Double.parseDouble(map.get("projectprice").toString()));
                                            billProd.setServicer(map.get("servicer").toString());
                                            billProd.setBillid(code);
                                            billProd.setCompid(compid);
                                            billProd.setNumber(Double.valueOf(map
                                                    .get("number").toString()));
                                            billProd.setEmpa("");
                                            billProd.setEmpb("");
                                            billProd.setEmpc("");
                                            billProdLs.add(billProd); // 添加到billProdLs
                                        }
                                    }

                                    String uri = ClientContext.getURL_PREFIX()
                                            + "/generateBillEx.action";
                                    httpPost = new HttpPost(uri);
                                    try {
                                        Gson gson = new Gson();
                                        JSONObject mainObject = new JSONObject();
                                        JSONObject masterJson = new JSONObject(
                                                gson.toJson(billmaster));
                                        JSONArray jsonArray = null;
                                        JSONArray prodLsJsonArray = null;
                                        jsonArray = new JSONArray(gson
                                                .toJson(details));
                                        prodLsJsonArray = new JSONArray(gson
                                                .toJson(billProdLs));
                                        mainObject.put("billMaster", masterJson);
                                        mainObject.put("billDetail", jsonArray);
                                        mainObject
                                                .put("billProd", prodLsJsonArray);
                                        Log.d("jsonData ", mainObject.toString());
                                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                                        params.add(new BasicNameValuePair(
                                                "jsonData", mainObject
                                                .toString()));
                                        HttpEntity httpentity = new UrlEncodedFormEntity(
                                                params, "utf-8");
                                        httpPost
                                                .setEntity(httpentity);
                                        HttpResponse httpResponse = client
                                                .execute(httpPost);
                                        int HttpStateCode = httpResponse
                                                .getStatusLine().getStatusCode();
                                        if ((HttpStatus.SC_OK == HttpStateCode)) {
                                            {
                                                // The body is trimmed before comparison here, so a
                                                // trailing newline still matches; the add-items path
                                                // compares the body untrimmed.
                                                String results = EntityUtils
                                                        .toString(httpResponse
                                                                .getEntity())
                                                        .trim();
                                                if (results.equals("1")) {// 卡号、手牌、备注不能超过20个英文字符，10个汉字
                                                    tipPopupwindow("数据上传错误!卡号、手牌、备注不能超过20个英文字符，10个汉字");
                                                } else if (results.equals("3")) {// 响应码 3
                                                    // 该手牌或备注已经开单
                                                    tipPopupwindow("该 手牌或备注已经开单");
                                                } else if (results.equals("4")) {// 响应码 4
                                                    // 会员卡号不可用
                                                    tipPopupwindow("会员卡号不可用");
                                                } else if (results.equals("5")) {// 响应码 5
                                                    tipPopupwindow("该会员卡号今天已经开单");
                                                } else if (results.substring(
                                                        0,
                                                        results
                                                                .indexOf("-"))
                                                        .equals("2")) {
                                                    // billingMap is static and emptied only on success,
                                                    // so a rejected bill keeps its items for another
                                                    // attempt.
                                                    billingMap.clear();
                                                    handlePopWin(results);
                                                }
                                            }
                                        } else {
                                            showMsg("服务器错误，代码【"
                                                    + String
                                                    .valueOf(HttpStateCode)
                                                    + "】");
                                        }
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    } catch (ClientProtocolException e) {
                                        e.printStackTrace();
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        showMsg("网络异常");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } finally {
                        // Runs on every exit, including the early message branches and runtime
                        // exceptions from parsing map values, so the dialog is always closed and
                        // the field reset for the next click.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        // The shared static client is reused across requests, so aborting releases
                        // the connection even when the response entity was never read, as on the
                        // non-200 paths.
                        if (httpPost != null) {
                            httpPost.abort();
                        }
                    }
                }
            }).start();
        }
    }
}
