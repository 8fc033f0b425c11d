/*
 * Exercises the chat SDK's core through its public statics. A HomeActivity logs a visitor in over
 * one XMPPConnection shared by the account manager, workgroup and tag singletons, and a shop
 * page's Mages-Kf link starts KFChatActivity with a workgroup, a title and an optional product.
 * Further tests check that KFSettingsManager follows its SharedPreferences file, that a product
 * Parcelable survives a parcel, and the exact XML each stanza sends. The packet checks read
 * getSentPackets on the current connection, so they need a visitor logged in first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.webkit.WebView;

import com.appkefu.lib.db.KFMessageHelper;
import com.appkefu.lib.interfaces.KFAPIs;
import com.appkefu.lib.ui.activity.KFChatActivity;
import com.appkefu.lib.ui.entity.KFProductInfoEntity;
import com.appkefu.lib.utils.KFSettingsManager;
import com.appkefu.lib.utils.KFTools;
import com.appkefu.lib.xmpp.XmppAccountManager;
import com.appkefu.lib.xmpp.XmppTag;
import com.appkefu.lib.xmpp.XmppWorkgroup;
import com.appkefu.smack.XMPPConnection;
import com.da.lon.wang.xlg.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The chat SDK stand-in's core: visitor login, starting a chat from a shop page, settings, stanzas. */
@RunWith(RobolectricTestRunner.class)
public class ChatCoreTest {

    /**
     * All packets sent so far on the current connection as one string, for contains checks that
     * ignore order.
     */
    private static String sent() {
        return XmppAccountManager.getConnection().getSentPackets().toString();
    }

    /**
     * The newest packet; throws IndexOutOfBoundsException if nothing has been sent.
     */
    private static String last() {
        List<String> packets = XmppAccountManager.getConnection().getSentPackets();
        return packets.get(packets.size() - 1);
    }

    @Test
    public void homeLogsVisitorInAndOut() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        String user = KFSettingsManager.getSettingsManager(home.get()).getUsername();
        // Opening the home screen logs in a visitor with a non-empty name before any chat is
        // started.
        assertFalse(user == null || user.isEmpty());
        XMPPConnection connection = XmppAccountManager.getConnection();
        assertNotNull(connection);
        assertSame(connection, XmppWorkgroup.getConnection());
        assertSame(connection, XmppTag.getConnection());
        // Packets from the visitor are addressed from username + APP_AT_DOMAIN; login queries the
        // user's tags and validates the app key.
        String from = "from=\"" + user + KFTools.APP_AT_DOMAIN + "\"";
        assertTrue(sent(), sent().contains("to=\"" + KFTools.APPKEFU_TAG_DOMAIN + "\" " + from + " type=\"get\">"
                + "<query-user-tag2 xmlns=\"" + KFTools.APPKEFU_TAG_NAMESPACE + "\" username = \"" + user + "\"/>"));
        assertTrue(sent(), sent().contains("to=\"" + KFTools.APPKEFU_VALIDATE_APPKEY_DOMAIN + "\" " + from
                + " type=\"get\"><validate xmlns=\"http://jabber.org/protocol/validate\" appkey = \"YOUR_APPKEFU_APPKEY\"/>"));

        home.destroy();
        // Destroying the home screen disconnects the shared connection.
        assertFalse(connection.isConnected());
        // A later visit keeps the visitor's name on a new connection.
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The destroyed activity serves only as a Context here; the settings keep the visitor's
        // name while the tag singleton now holds another connection.
        assertEquals(user, KFSettingsManager.getSettingsManager(home.get()).getUsername());
        assertNotSame(connection, XmppTag.getConnection());
    }

    @Test
    public void shopLinkOpensChatWithWorkgroupAndProduct() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        WebView webView = HomeActivity.getWebView(home);
        // The app handles the link itself; goodsurl arrives URL-encoded and the product holds its
        // decoded form.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "http://m.sampleshop.example/Mages-Kf?storecode=shop1&storename=小店&useraccount=u1&usernickname=阿明"
                        + "&goodsimageurl=http://img.example/p.png&goodstitledetail=茶杯&goodsprice=9.90"
                        + "&goodsurl=http%3A%2F%2Fm.sampleshop.example%2Fg1%3Fa%3D1%26b%3D2"));
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(KFChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("shop1", chat.getStringExtra(KFAPIs.EXTRA_WORKGROUP));
        assertEquals("小店", chat.getStringExtra(KFAPIs.EXTRA_TITLE));
        KFProductInfoEntity product = chat.getParcelableExtra(KFAPIs.EXTRA_PRODUCT);
        assertEquals("茶杯", product.getTitle());
        assertEquals("9.90", product.getPrice());
        assertEquals("http://img.example/p.png", product.getImageUrl());
        assertEquals("http://m.sampleshop.example/g1?a=1&b=2", product.getUrl());
        // The nickname is usernickname followed by useraccount in parentheses, and it is pushed to
        // the tag service as the last packet.
        assertEquals("阿明(u1)", XmppTag.getInstance(home).getNickname());
        assertTrue(last(), last().contains("<update-user-tag-nickname xmlns=\"" + KFTools.APPKEFU_TAG_NAMESPACE
                + "\" value = \"阿明(u1)\"/>"));

        // Without the product's fields: the default workgroup and title, no product.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://m.sampleshop.example/Mages-Kf?goodsprice=1");
        // goodsprice alone builds no product; storecode and storename fall back to "demoshop" and
        // "客服对话", and the missing nickname and account both become "游客".
        chat = shadowOf(home).getNextStartedActivity();
        assertEquals("demoshop", chat.getStringExtra(KFAPIs.EXTRA_WORKGROUP));
        assertEquals("客服对话", chat.getStringExtra(KFAPIs.EXTRA_TITLE));
        assertNull(chat.getParcelableExtra(KFAPIs.EXTRA_PRODUCT));
        assertEquals("游客(游客)", XmppTag.getInstance(home).getNickname());
    }

    @Test
    public void preferenceChangeReloadsSettings() {
        Application app = RuntimeEnvironment.getApplication();
        KFSettingsManager settings = KFSettingsManager.getSettingsManager(app);
        // commit writes synchronously; the manager obtained before the write still returns the new
        // name, so changes made straight to the appkefu_settings file reach an existing instance.
        app.getSharedPreferences("appkefu_settings", Context.MODE_PRIVATE).edit().putString("username", "v42").commit();
        assertEquals("v42", settings.getUsername());
    }

    @Test
    public void productSurvivesParcelRoundTrip() {
        Intent intent = new Intent().putExtra(KFAPIs.EXTRA_PRODUCT, new KFProductInfoEntity("茶杯", "9.90", "i", "u"));
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds so createFromParcel reads from the start of what was written.
        parcel.setDataPosition(0);
        Intent back = Intent.CREATOR.createFromParcel(parcel);
        // Gives the extras the SDK's class loader for rebuilding KFProductInfoEntity from the
        // parcel.
        back.setExtrasClassLoader(KFProductInfoEntity.class.getClassLoader());
        KFProductInfoEntity product = back.getParcelableExtra(KFAPIs.EXTRA_PRODUCT);
        assertEquals("茶杯|9.90|i|u", product.getTitle() + "|" + product.getPrice() + "|" + product.getImageUrl()
                + "|" + product.getUrl());
    }

    @Test
    public void stanzasAddressSessionIdAndEscape() {
        Application app = RuntimeEnvironment.getApplication();
        KFAPIs.visitorLogin(app);
        KFSettingsManager settings = KFSettingsManager.getSettingsManager(app);
        String from = "from=\"" + settings.getUsername() + KFTools.APP_AT_DOMAIN + "\"";
        String workgroup = "to=\"shop1" + KFTools.APP_AT_WORKGROUP_DOMAIN + "\" " + from;
        // The stored session id for shop1 is what later stanzas use as their iq id.
        settings.setChatSessionId("shop1", "sess-7");

        KFAPIs.joinChatSession("shop1", "阿明", app);
        assertTrue(last(), last().contains(workgroup + " type=\"set\"><join-chat-session xmlns=\""
                + KFTools.APPKEFU_WORKGROUP_NAMESPACE + "\" subject = \"阿明\" />"));
        // The join request does not carry the stored session id, while leave and close do.
        assertFalse(last(), last().contains("id=\"sess-7\""));
        KFAPIs.leaveChatSession("shop1", "阿明", "agent1", app);
        assertTrue(last(), last().startsWith("<iq id=\"sess-7\" " + workgroup + " type=\"set\"><leave-chat-session"));
        // The agent name goes into the thread attribute of the leave request.
        assertTrue(last(), last().contains("subject = \"阿明\" thread=\"agent1\" />"));
        XmppAccountManager.getInstance(app).closeChatSession("shop1", "阿明", "agent1");
        assertTrue(last(), last().startsWith("<iq id=\"sess-7\" " + workgroup + " type=\"set\"><close-chat-session"));
        // RateIQ finds the session by the workgroup's name in its address; only the comment is escaped.
        XmppWorkgroup.getInstance(app).rate("shop1" + KFTools.APP_AT_WORKGROUP_DOMAIN, "a&b", "5", "好 & <快>");
        assertTrue(last(), last().startsWith("<iq id=\"sess-7\" " + workgroup + " type=\"set\"><rate2 xmlns=\""
                + KFTools.APPKEFU_WORKGROUP_NAMESPACE + "\" jid=\"a&b\" rate = \"5\" comment = \"好 &amp; &lt;快&gt;\" />"));

        // Robot queries go to the robot domain from the visitor, and < in the message becomes
        // &lt;.
        XmppWorkgroup.getInstance(app).robotQueryAnswerByMsg("shop1", "x<y");
        assertTrue(last(), last().contains("to=\"" + KFTools.APPKEFU_ROBOT_DOMAIN + "\" " + from + " type=\"get\">"
                + "<robot-query-answer-bymsg xmlns=\"" + KFTools.APPKEFU_ROBOT_NAMESPACE
                + "\" workgroupname = \"shop1\" msg = \"x&lt;y\"/>"));
        // & in a nickname becomes &amp; in the value attribute.
        KFAPIs.setTagNickname("Tom & Jerry", app);
        assertTrue(last(), last().contains("to=\"" + KFTools.APPKEFU_TAG_DOMAIN + "\" " + from + " type=\"set\">"
                + "<update-user-tag-nickname xmlns=\"" + KFTools.APPKEFU_TAG_NAMESPACE + "\" value = \"Tom &amp; Jerry\"/>"));
        // The FAQ query is a get to the FAQ domain from the visitor.
        XmppAccountManager.getInstance(app).queryFaq("shop1");
        assertTrue(last(), last().contains("to=\"" + KFTools.APPKEFU_SHOW_FAQ_DOMAIN + "\" " + from + " type=\"get\">"));

        // A chat message goes to the workgroup in the session's thread and is stored as sending.
        String id = KFTools.sendMessage("shop1", "你好", "agent1", "sess-7", app);
        assertTrue(last(), last().startsWith("<message id=\"" + id + "\" " + workgroup + " type=\"chat\">"));
        assertTrue(last(), last().contains("<body>你好</body><thread>sess-7</thread>"));
        // Send status 1 marks a message that is stored and awaiting acknowledgement.
        assertEquals(1, KFMessageHelper.getMessageHelper(app).getMessageSendstatusWith(id));
    }
}
