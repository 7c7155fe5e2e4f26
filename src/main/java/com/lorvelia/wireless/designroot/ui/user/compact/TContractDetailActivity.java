package com.lorvelia.wireless.designroot.ui.user.compact;

import android.os.Bundle;
import android.view.View;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.github.barteksc.pdfviewer.PDFView;
import com.lorvelia.design.netsdk.api.TCompactApi;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.design.netsdk.entity.user.TCompact;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.ui.user.compact.view.PdfScrollHandle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 合同详情：合同文件（PDF），以及合同状态允许时的签署（extras "act" 合同状态、"code" 合同编号、
 * "id"）。签署后以 RESULT_OK 返回，列表随之刷新。
 */
public class TContractDetailActivity extends TBaseActivity {

    /** The status in which a contract can be signed. */
    private static final int ACT_SIGN = 1;

    private PDFView pdfView;
    private View signView;
    private int act;
    private String code;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_detail);
    }

    @Override
    public void initView() {
        act = getIntent().getIntExtra("act", 0);
        code = getIntent().getStringExtra("code");
        id = getIntent().getIntExtra("id", 0);
        actionBar.setTitle(code);
        actionBar.setDisplayHomeAsUpEnabled(true);
        pdfView = findView(R.id.contract_pdf);
        signView = findView(R.id.contract_sign);
        signView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sign();
            }
        });
    }

    @Override
    public void initData() {
        TCompactApi.getCompactDetail(id, UserSession.getInstance().getUidString(), new TSimpleResponse<TCompact>() {
            @Override
            public void onResponse(TBaseResult<TCompact> response) {
                TCompact contract = response.getData();
                signView.setVisibility(act == ACT_SIGN && contract.getSigned() == 0 ? View.VISIBLE : View.GONE);
                loadDocument(contract.getPdfUrl());
            }

            @Override
            public void onErrorResponse(TErrorEntity error) {
                showToast(error.getErrorMsg());
            }
        });
    }

    /** Fetches the contract's PDF into the cache and shows it. */
    private void loadDocument(String url) {
        netSdk.addRequest(new Request<byte[]>(Request.Method.GET, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("合同文件下载失败");
            }
        }) {
            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(byte[] data) {
                File file = new File(getCacheDir(), code + ".pdf");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                } catch (IOException e) {
                    showToast("合同文件保存失败");
                    return;
                }
                pdfView.fromFile(file).scrollHandle(new PdfScrollHandle(TContractDetailActivity.this)).load();
            }
        });
    }

    private void sign() {
        TCompactApi.signCompact(id, UserSession.getInstance().getUidString(), new TSimpleResponse<TCompact>() {
            @Override
            public void onResponse(TBaseResult<TCompact> response) {
                showToast("合同已签署");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onErrorResponse(TErrorEntity error) {
                showToast(error.getErrorMsg());
            }
        });
    }
}
