package com.obvifen.sdk_interface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.config.MainViewConfig;
import com.obvifen.sdk.feature.protocol.ProtocolView;
import com.obvifen.sdk.service.QdWebview;
import com.obvifen.stubserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pages the login screens open: customer service, the agreement, the age logo's page. */
@RunWith(RobolectricTestRunner.class)
public class ServicePagesTest extends GameTestBase {

    private String serviceUrl;

    @Override
    protected void configure(GameServer server) {
        serviceUrl = "http://127.0.0.1:" + server.getPort() + "/service/center.html";
        server.gameConfig.put("customer_center_switch", 0);
        server.gameConfig.put("customer_center_url", serviceUrl);
    }

    @Test
    public void customerServiceOpensTheConfiguredPageBeforeAnyLogin() {
        host.runUntil("the game config", () -> serviceUrl.equals(MainViewConfig.CUSTOMER_CENTER_URL));
        click(R.id.obvifen_contact_service);
        host.runUntil("the service page", () -> host.started(QdWebview.class) != null);
        WebView page = host.started(QdWebview.class).findViewById(R.id.qdservice_webview_page);
        assertEquals(serviceUrl, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theAgreementLinkOpensTheAgreementPage() {
        click(R.id.obvifen_agreement);
        host.runUntil("the agreement page", () -> host.started(ProtocolView.class) != null);
        WebView page = host.started(ProtocolView.class).findViewById(R.id.obvifen_protocol_web);
        assertEquals("file:///android_asset/register_protocol.html", shadowOf(page).getLastLoadedUrl());
    }
}
