/*
 * Opens the contract detail screen as designer 101 for contract 1 and checks that the document
 * shows in the PDF view with the contract code. It then signs and checks that the screen finishes
 * with RESULT_OK and that the server store marks contract 1 signed.
 */
package com.lorvelia.wireless.designroot.ui.user.compact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;
import com.lorvelia.design.netsdk.entity.user.TUser;
import com.lorvelia.testing.ServerRule;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.di.UserSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TContractDetailActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void showsTheDocumentAndSigns() {
        UserSession.getInstance().setUser(new Gson().fromJson("{\"uid\":101,\"identity\":1}", TUser.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TContractDetailActivity.class)
                .putExtra("act", 1).putExtra("code", "HT20260001").putExtra("id", 1);
        TContractDetailActivity activity = Robolectric.buildActivity(TContractDetailActivity.class, intent).setup().get();
        PDFView pdf = activity.findViewById(R.id.contract_pdf);
        // The document loads asynchronously, and a single page is expected.
        ServerRule.idleUntil(() -> pdf.getPageCount() == 1);
        // The PDF view's first child is a TextView holding the page text that names the contract
        // code.
        assertTrue(((TextView) pdf.getChildAt(0)).getText().toString().contains("Contract HT20260001"));

        View sign = activity.findViewById(R.id.contract_sign);
        assertEquals(View.VISIBLE, sign.getVisibility());
        sign.performClick();
        // Signing reaches the server and then closes the screen.
        ServerRule.idleUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, rule.server.store.find("contracts", "id", 1).get("signed").getAsInt());
    }
}
