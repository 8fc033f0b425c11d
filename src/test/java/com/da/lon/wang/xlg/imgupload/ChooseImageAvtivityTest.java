/*
 * Drives image choosing and sending for the shop's pages. A link passed to HomeActivity's WebView
 * client opens a dialog with album and camera buttons. The album opens ChooseListActivity over the
 * Media provider, and the camera starts image capture to WebViewUtil.getPhotoPath. Choices are
 * kept in XLGApplication's imageInfos list, which both screens and ChooseImageAvtivity share.
 * ChooseImageAvtivity sends them to the backend service that matches the page link, broadcasts
 * com.xlg.repaly.success and calls a page function in the WebView. setUp resets the backend and
 * WebViewUtil.isHaveChoose, mounts storage, and stores a user id with an empty key.
 */
package com.da.lon.wang.xlg.imgupload;

import static com.da.lon.wang.xlg.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.da.lon.wang.xlg.R;
import com.da.lon.wang.xlg.XLGApplication;
import com.da.lon.wang.xlg.activity.HomeActivity;
import com.da.lon.wang.xlg.util.PreferenceUtils;
import com.da.lon.wang.xlg.util.WebViewUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shop.ShopBackend;

/** Choosing images (album, camera) and sending them for the shop's pages, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChooseImageAvtivityTest {

    /** The device's image store: rows the test inserts, newest first. */
    public static class Media extends ContentProvider {
        /**
         * Kept newest first, because insert adds at index 0.
         */
        final List<String> paths = new ArrayList<String>();

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores projection, selection and order, returning one DATA column with every stored
         * path in list order.
         */
        @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // Only the DATA value is kept, and the request uri is returned as the new row's uri.
            paths.add(0, values.getAsString(MediaStore.Images.Media.DATA));
            return uri;
        }
        @Override public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri uri, String sel, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String sel, String[] args) { return 0; }
    }

    private ShopBackend backend;
    private HomeActivity home;
    private String userId;

    @Before
    public void setUp() {
        backend = ShopBackend.start();
        backend.reset();
        // isHaveChoose is static and set to true once the review screen opens, so each test starts
        // it at false.
        WebViewUtil.isHaveChoose = false;
        // The Media provider is registered under the authority media, which MediaStore image uris
        // use, so the album reads these rows.
        Robolectric.setupContentProvider(Media.class, "media");
        // Mounted storage lets the camera path make its photo folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        userId = backend.addUser("lily", "secret1");
        PreferenceUtils.getInstance().SetSettingString("user_id", userId);
        PreferenceUtils.getInstance().SetSettingString("user_key", "");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void albumPickOpensReviewWithChosenImages() throws Exception {
        // Inserted a, b, c, so the album shows c, b, a: cell 2 is a and cell 1 is b, and clicking
        // them in that order makes them chosen entries 0 and 1.
        String first = image("a.jpg"), second = image("b.jpg");
        image("c.jpg");
        ChooseListActivity list = openAlbum("http://m.sampleshop.example/Member-myfankui");
        cell(list, 2).performClick();
        cell(list, 1).performClick();
        assertEquals(View.VISIBLE, cell(list, 2).findViewById(R.id.xlg_choose_item_mark).getVisibility());
        assertEquals(View.GONE, cell(list, 0).findViewById(R.id.xlg_choose_item_mark).getVisibility());
        assertEquals(first, chosen().get(0).path);
        assertEquals(second, chosen().get(1).path);

        list.findViewById(R.id.xlg_choose_list_done).performClick();
        assertTrue(list.isFinishing());
        ChooseImageAvtivity review = next(list, ChooseImageAvtivity.class);
        // The review grid has 3 cells for 2 chosen images, one more than the picks.
        assertEquals(3, ((GridView) review.findViewById(R.id.xlg_choose_grid)).getAdapter().getCount());
        assertTrue(WebViewUtil.isHaveChoose);
        // A second album visit, from the review screen, returns to it.
        ChooseListActivity again = Robolectric.buildActivity(ChooseListActivity.class).setup().get();
        again.findViewById(R.id.xlg_choose_list_done).performClick();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.isFinishing());
    }

    @Test
    public void photoForHeadPictureIsSentAsHeadPicture() throws Exception {
        // A plain file named xlg where the photo folder would go stops that folder from being
        // made, so the camera button shows the storage toast and starts nothing.
        File folder = new File(Environment.getExternalStorageDirectory(), "xlg");
        folder.getParentFile().mkdirs();
        folder.createNewFile(); // no folder can be made for the photo
        link("http://m.sampleshop.example/member-headupload");
        dialogButton(R.id.camera);
        assertEquals("内存卡不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        // With the blocking file gone, the same steps reach the capture intent.
        folder.delete();
        link("http://m.sampleshop.example/member-headupload");
        dialogButton(R.id.camera);
        Intent take = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
        // The photo file must exist before the result arrives, since it then becomes the first
        // chosen image.
        write(new File(WebViewUtil.getPhotoPath()));
        shadowOf(home).receiveResult(take, Activity.RESULT_OK, null);
        assertEquals(WebViewUtil.getPhotoPath(), chosen().get(0).path);

        ChooseImageAvtivity review = next(home, ChooseImageAvtivity.class);
        // The head-picture page hides the text field.
        assertEquals(View.GONE, review.findViewById(R.id.xlg_choose_content).getVisibility());
        review.findViewById(R.id.xlg_choose_send).performClick();
        waitFor(() -> replayBroadcast() != null);
        // The upload carries the stored user id and the file path as file0.
        Map<String, String> got = backend.requests("Member_headupload").get(0);
        assertEquals(userId, got.get("id"));
        assertTrue(new File(got.get("file0")).exists());
        assertEquals("modify_photo", replayBroadcast().getStringExtra("type"));
        // The page call comes after the broadcast, so the wait is for the WebView's last URL to
        // become a head_show call.
        waitFor(() -> url().startsWith("javascript:head_show("));
    }

    @Test
    public void replyWithTextAndImagesIsPosted() throws Exception {
        // The link's query values become the reply's comment_name, topic_id and member_id fields.
        link("http://m.sampleshop.example/Party-appinsert?comment_name=tom&topic_id=7&member_id=9");
        String path = image("r.jpg");
        // pick adds the image straight to the shared list, skipping the album.
        pick(path);
        ChooseImageAvtivity review = Robolectric.buildActivity(ChooseImageAvtivity.class).setup().get();
        ((EditText) review.findViewById(R.id.xlg_choose_content)).setText("好看");
        review.findViewById(R.id.xlg_choose_send).performClick();
        waitFor(review::isFinishing);
        Map<String, String> got = backend.requests("Party_reply").get(0);
        assertEquals("好看", got.get("content"));
        assertEquals("7", got.get("topic_id"));
        assertEquals("tom", got.get("comment_name"));
        assertEquals("9", got.get("member_id"));
        assertTrue(got.containsKey("file0"));
        assertEquals("replay", replayBroadcast().getStringExtra("type"));
        waitFor(() -> url().startsWith("javascript:comment_show("));
    }

    @Test
    public void capRefusesMorePicksAndPhotos() throws Exception {
        // Four images and four clicks; the cap is three, so the fourth click shows the limit toast
        // and its cell stays unmarked.
        for (int i = 0; i < 4; i++) {
            image("p" + i + ".jpg");
        }
        ChooseListActivity list = openAlbum("http://m.sampleshop.example/Member-mytuikuan");
        for (int i = 0; i < 4; i++) {
            cell(list, i).performClick();
        }
        assertEquals("最多只能选3张", ShadowToast.getTextOfLatestToast());
        assertEquals(3, chosen().size());
        assertEquals(View.GONE, cell(list, 3).findViewById(R.id.xlg_choose_item_mark).getVisibility());
        // With three images chosen, the camera button starts nothing either.
        WebViewUtil.showImageChooseDialog(home);
        dialogButton(R.id.camera);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void deselectingRemovesTheImageAndReopenedAlbumShowsTheChoice() throws Exception {
        // Inserted a then b, so cell 0 is b and cell 1 is a; clicking b, then a, then b again
        // leaves only a chosen.
        String a = image("a.jpg"), b = image("b.jpg");
        ChooseListActivity list = openAlbum("http://m.sampleshop.example/Member-myfankui");
        cell(list, 0).performClick();
        cell(list, 1).performClick();
        cell(list, 0).performClick();
        assertEquals(View.GONE, cell(list, 0).findViewById(R.id.xlg_choose_item_mark).getVisibility());
        assertEquals(1, chosen().size());
        assertEquals(a, chosen().get(0).path);

        ChooseListActivity again = Robolectric.buildActivity(ChooseListActivity.class).setup().get();
        // A new album screen marks a, at cell 1, from the shared list; clicking it empties the
        // choice, while the adapter's order stays b first.
        assertEquals(View.VISIBLE, cell(again, 1).findViewById(R.id.xlg_choose_item_mark).getVisibility());
        cell(again, 1).performClick();
        assertTrue(chosen().isEmpty());
        assertEquals(b, ((ImageInfo) grid(again).getAdapter().getItem(0)).path);
    }

    @Test
    public void missingTextOrImageSendsNothing() throws Exception {
        link("http://m.sampleshop.example/Party-appinsert?comment_name=tom&topic_id=7&member_id=9");
        pick(image("r.jpg"));
        ChooseImageAvtivity reply = Robolectric.buildActivity(ChooseImageAvtivity.class).setup().get();
        // The reply page needs text, so sending with none shows the enter-content toast.
        reply.findViewById(R.id.xlg_choose_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        link("http://m.sampleshop.example/Music-addscenc");
        // The music page link opens the review screen directly, with no text field; sending with
        // no image shows the choose-image toast.
        ChooseImageAvtivity music = next(home, ChooseImageAvtivity.class);
        assertEquals(View.GONE, music.findViewById(R.id.xlg_choose_content).getVisibility());
        music.findViewById(R.id.xlg_choose_send).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        // The pause and idle give any stray background send time to arrive before checking that
        // neither service got a request.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(backend.requests("Party_reply").isEmpty());
        assertTrue(backend.requests("Music_addscene").isEmpty());
        assertFalse(reply.isFinishing() || music.isFinishing());
    }

    @Test
    public void refusalOrBrokenAnswerKeepsTheScreenHtmlAsPlainTextIsSent() throws Exception {
        // An empty user id gets the server's missing-id message back, and the screen stays open.
        PreferenceUtils.getInstance().SetSettingString("user_id", "");
        link("http://m.sampleshop.example/Member-myfankui");
        pick(image("s.jpg"));
        ChooseImageAvtivity review = Robolectric.buildActivity(ChooseImageAvtivity.class).setup().get();
        review.findViewById(R.id.xlg_choose_send).performClick();
        waitFor(() -> "缺少参数id".equals(ShadowToast.getTextOfLatestToast()));

        // A local server on a free port, with http.proxyPort pointed at it, answers instead of the
        // backend; the array lets its reply change between sends.
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String[] answer = {"<html>busy</html>"};
        page.createContext("/", ex -> {
            byte[] body = answer[0].getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        page.start();
        System.setProperty("http.proxyPort", String.valueOf(page.getAddress().getPort()));
        try {
            review.findViewById(R.id.xlg_choose_send).performClick();
            // A reply that is not JSON gives the upload-failed toast, no broadcast, and the screen
            // stays.
            waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(review.isFinishing());
            assertNull(replayBroadcast());
            // A JSON reply with code 000000 counts as success: the screen finishes and the
            // broadcast content is result.html.
            answer[0] = "{\"code\":\"000000\",\"message\":\"成功\",\"result\":{\"html\":\"<p>好</p>\"}}";
            review.findViewById(R.id.xlg_choose_send).performClick();
            waitFor(review::isFinishing);
            assertEquals("<p>好</p>", replayBroadcast().getStringExtra("content"));
        } finally {
            page.stop(0);
            // ShopBackend.start is called again so that later requests go back to it.
            ShopBackend.start();
        }
    }

    /**
     * Passes the page link, clicks the album button and builds the ChooseListActivity that was
     * started.
     */
    private ChooseListActivity openAlbum(String pageLink) {
        link(pageLink);
        dialogButton(R.id.ablum);
        return next(home, ChooseListActivity.class);
    }

    private void link(String url) {
        WebView web = HomeActivity.getWebView(home);
        // Calls the client directly, as a click in the page would, then idles so the dialog or
        // started activity appears.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void dialogButton(int id) {
        // Clicks a button in the newest dialog and idles so the start or toast it causes has
        // happened.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the next started intent, checks its target and builds that activity from it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static GridView grid(ChooseListActivity list) {
        return (GridView) list.findViewById(R.id.xlg_choose_list_grid);
    }

    private static View cell(ChooseListActivity list, int position) {
        // Idling first lets the grid lay out its children, so getChildAt finds them.
        shadowOf(Looper.getMainLooper()).idle();
        return grid(list).getChildAt(position);
    }

    private static List<ImageInfo> chosen() {
        // The shared list the screens read and change.
        return XLGApplication.getInstance().imageInfos;
    }

    private static void pick(String path) {
        ImageInfo info = new ImageInfo();
        info.path = path;
        info.isSelected = true;
        XLGApplication.getInstance().addImageInfo(info);
    }

    /**
     * Writes the file into the cache folder and inserts its path into the Media provider, making
     * it the newest row.
     */
    private String image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        write(file);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        home.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getAbsolutePath();
    }

    /**
     * Creates parent folders first, then writes a small five-byte file.
     */
    private static void write(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        }
    }

    /**
     * Returns the first application broadcast with this action, or null if none was sent.
     */
    private static Intent replayBroadcast() {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.xlg.repaly.success".equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Null becomes an empty string so that startsWith calls inside waitFor never fail on null.
     */
    private String url() {
        String url = shadowOf(HomeActivity.getWebView(home)).getLastLoadedUrl();
        return url == null ? "" : url;
    }
}
