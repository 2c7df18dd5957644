/*
 * Exercises the city-scenes tab of MainActivityMy and its photo flow: the paged feed and its
 * detail screen, the user's own photo list, and picking a photo through PicturesActivity. The flow
 * continues with cropping, a preview that reads place, time and camera from the photo's EXIF data,
 * publishing, water-point reports and failures along the way. Photos are JPEGs written by photo(),
 * whose GPS tags point at the places the TestGeocoder shadow is given in openMain. Screens are
 * chained by taking each started intent from the shadow and delivering results with receiveResult
 * or callOnActivityResult.
 */
package com.ixbevo.xianmlog.mlog;

import static com.ixbevo.xianmlog.Screens.item;
import static com.ixbevo.xianmlog.Screens.open;
import static com.ixbevo.xianmlog.Screens.recycler;
import static com.ixbevo.xianmlog.Screens.text;
import static com.ixbevo.xianmlog.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.TestGeocoder;
import com.ixbevo.xianmlog.TestServer;
import com.ixbevo.xianmlog.busEvents.RefreshSeasonEvent;
import com.ixbevo.xianmlog.utils.UserUtil;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.uitl.CropActivity;
import com.quabevo.photolib.activity.PicturesActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import rx.Observable;

/**
 * The city-scenes tab and the photo flow behind it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class PhotoTest {
    /**
     * The application, used to find the latest popup window and to resolve colors.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onRefresh only while the test is registered on EventBus.
     */
    private final List<Object> refreshes = new ArrayList<>();
    private MainActivityMy main;

    @Subscribe
    public void onRefresh(RefreshSeasonEvent event) {
        refreshes.add(event);
    }

    @Before
    public void openMain() throws Exception {
        TestServer.get();
        // Every test starts logged out; tests that need a user log in through TestServer.login.
        UserUtil.logout();
        // Each test has storage folders of its own, while FileProvider keeps the roots it first read.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Gives the geocoder shadow exactly two places, whose coordinates match the GPS tags that
        // photo() writes.
        TestGeocoder.PLACES.clear();
        TestGeocoder.PLACES.add(TestGeocoder.place("钟楼", "东大街", "碑林区", "西安市", 34.261, 108.942));
        TestGeocoder.PLACES.add(TestGeocoder.place("大雁塔", "雁塔南路", "雁塔区", "西安市", 34.218, 108.964));
        main = Robolectric.buildActivity(MainActivityMy.class).setup().get();
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }



    /**
     * Depth-first search for the first TextView whose whole text equals the given text, or null;
     * it finds the publish button by its label.
     */
    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }


    /**
     * A JPEG taken at the bell tower on 2026-12-01 with camera "Acme X1".
     */
    private static File photo() throws Exception {
        // EXIF GPS values are degree, minute and second rationals: 34 + 15/60 + 39.6/3600 is
        // 34.261 and 108 + 56/60 + 31.2/3600 is 108.942, which is the first geocoder place.
        return photo("34/1,15/1,3960/100", "108/1,56/1,3120/100", "2026:12:01 10:30:00", "X1");
    }

    private static File photo(String latitude, String longitude, String time, String model) throws Exception {
        // A nanoTime name gives each call a new file under DCIM in external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + System.nanoTime() + ".jpg");
        file.getParentFile().mkdirs();
        // A plain 64 by 48 bitmap is saved as a JPEG first, since ExifInterface writes its tags
        // into an existing image file when saveAttributes runs.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3388CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, latitude);
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, longitude);
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
        // The time uses the EXIF yyyy:MM:dd HH:mm:ss form, the same pattern the upload test parses
        // back.
        exif.setAttribute(ExifInterface.TAG_DATETIME, time);
        exif.setAttribute(ExifInterface.TAG_MAKE, "Acme");
        exif.setAttribute(ExifInterface.TAG_MODEL, model);
        exif.saveAttributes();
        return file;
    }

    private RecyclerView feed() {
        // Opening the tab and idling the looper starts the feed's first request; the list is
        // returned for the caller to wait on.
        main.findViewById(R.id.tab_seasonal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.recyclerview);
    }

    @Test
    public void feedPagesByTenAndOpensDetail_headOpensLoginOrMyPhotosPagedByTen() throws Exception {
        RecyclerView feed = feed();
        // The feed comes in pages of ten plus one footer row: 11 rows at first, 21 after the
        // second page, and 24 once a third page of three ends it with the "no more" footer at
        // position 23.
        waitFor(() -> feed.getAdapter().getItemCount() == 11);
        View first = item(feed, 0);
        assertEquals("西安市钟楼", text(first, R.id.tv_address));
        assertEquals("2小时前拍摄", text(first, R.id.tv_time));
        // Asking for the row after the loaded ones is followed by a wait for the larger count,
        // which is how each next page is loaded.
        item(feed, 10);
        waitFor(() -> feed.getAdapter().getItemCount() == 21);
        item(feed, 20);
        waitFor(() -> feed.getAdapter().getItemCount() == 24);
        assertEquals("没有更多了", ((TextView) item(feed, 23)).getText().toString());

        // The second row opens the detail screen; its equipment line joins make and model with two
        // spaces.
        item(feed, 1).performClick();
        SeasonalDetailActivity detail = open(SeasonalDetailActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("拍摄地址：西安市大雁塔", text(detail.getWindow().getDecorView(), R.id.tv_address));
        assertEquals("拍摄器材：Camera  X1", text(detail.getWindow().getDecorView(), R.id.tv_equipment));
        ImageView image = detail.findViewById(R.id.iv_seasonal);
        waitFor(() -> image.getDrawable() != null);

        // When logged out, the head icon opens LoginActivity; after a server login the same click
        // opens the user's own list, which grows from 11 rows to 12.
        main.findViewById(R.id.iv_head).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        idle();
        TestServer.login("13700000005");
        main.findViewById(R.id.iv_head).performClick();
        MyPhotoListActivity mine = open(MyPhotoListActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView list = recycler(mine.getWindow().getDecorView());
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        item(list, 10);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("地点：西安市青龙寺", text(item(list, 10), R.id.tv_address));
    }

    @Test
    public void pickedPhotoIsCroppedThenPublishedFromPreview_rePickBringsItsOwnDetails_listedAsWaitingForReview() throws Exception {
        TestServer.login("13700000002");
        RecyclerView feed = feed();
        main.findViewById(R.id.iv_camera).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_pic_album).performClick();
        assertFalse(popup.isShowing());

        // The album: the picker answers with the photo.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // Request code 18 is checked for the album pick; PicturesActivity then starts a
        // GET_CONTENT picker of its own and, given the photo, finishes with a result that is
        // forwarded to main.
        assertEquals(18, pick.requestCode);
        PicturesActivity pictures = open(PicturesActivity.class, pick.intent);
        Intent gallery = shadowOf(pictures).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File original = photo();
        shadowOf(pictures).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(original)));
        assertTrue(pictures.isFinishing());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(pictures).getResultIntent());

        // Main crops it, then previews the crop.
        ShadowActivity.IntentForResult cropping = shadowOf(main).getNextStartedActivityForResult();
        // Main then asks for a crop with request code 6709; CropActivity answers RESULT_OK at
        // once, and on that result with no data, main starts PreviewActivity carrying the picked
        // file as originalImagePath.
        assertEquals(6709, cropping.requestCode);
        CropActivity crop = open(CropActivity.class, cropping.intent);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(main).receiveResult(cropping.intent, Activity.RESULT_OK, null);
        PreviewActivity preview = open(PreviewActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(original.getPath(), preview.getIntent().getStringExtra("originalImagePath"));
        // The address is resolved from the photo's GPS tags through the geocoder, so it is
        // awaited.
        waitFor(() -> text(preview.getWindow().getDecorView(), R.id.tv_address).equals("陕西省西安市碑林区东大街"));

        // Deleted and picked again in the preview: the new photo brings its own place, time and camera.
        preview.findViewById(R.id.iv_delete).performClick();
        idle();
        preview.findViewById(R.id.iv_image).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pic_album).performClick();
        ShadowActivity.IntentForResult repick = shadowOf(preview).getNextStartedActivityForResult();
        PicturesActivity album = open(PicturesActivity.class, repick.intent);
        // Second photo: 34 + 13/60 + 4.8/3600 is 34.218 and 108 + 57/60 + 50.4/3600 is 108.964,
        // which is the second geocoder place.
        File other = photo("34/1,13/1,480/100", "108/1,57/1,5040/100", "2026:12:02 08:00:00", "X2");
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(other)));
        shadowOf(preview).receiveResult(repick.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        ShadowActivity.IntentForResult recrop = shadowOf(preview).getNextStartedActivityForResult();
        open(CropActivity.class, recrop.intent);
        shadowOf(preview).receiveResult(recrop.intent, Activity.RESULT_OK, null);
        waitFor(() -> text(preview.getWindow().getDecorView(), R.id.tv_address).equals("陕西省西安市雁塔区雁塔南路"));
        // equipment and shootingtime are private fields read by reflection; the expected time is
        // parsed in the default time zone with the EXIF pattern.
        assertEquals("Acme  X2", ReflectionHelpers.getField(preview, "equipment"));
        assertEquals(new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse("2026:12:02 08:00:00").getTime(),
                (long) ReflectionHelpers.getField(preview, "shootingtime"));

        ((EditText) preview.findViewById(R.id.et_input)).setText("钟楼夜景");
        // The counter shows the typed length against a limit of 140, so four characters give
        // 4/140.
        assertEquals("（4/140）", text(preview.getWindow().getDecorView(), R.id.tv_size));
        // Registered only for the publish, so every counted RefreshSeasonEvent comes from it;
        // unregistering in finally keeps a failure from leaving the test on the bus.
        EventBus.getDefault().register(this);
        try {
            withText(preview.getWindow().getDecorView(), "发布").performClick();
            waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
            // Runs main-looper work posted up to one second ahead; after that, exactly one refresh
            // and the success screen are expected.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, refreshes.size());
        SendSuccessActivity success = open(SendSuccessActivity.class, shadowOf(preview).getNextStartedActivity());
        assertEquals("陕西省西安市雁塔区雁塔南路", text(success.getWindow().getDecorView(), R.id.tv_address));

        // My photos: the upload waits for review; a row opens it.
        MyPhotoListActivity mine = Robolectric.buildActivity(MyPhotoListActivity.class).setup().get();
        RecyclerView list = recycler(mine.getWindow().getDecorView());
        waitFor(() -> list.getAdapter().getItemCount() >= 1);
        View row = item(list, 0);
        assertEquals("审核中", text(row, R.id.tv_examine));
        assertEquals(ContextCompat.getColor(app, R.color.orange), ((TextView) row.findViewById(R.id.tv_examine)).getCurrentTextColor());
        assertEquals("地点：陕西省西安市雁塔区雁塔南路", text(row, R.id.tv_address));
        row.performClick();
        open(SendSuccessActivity.class, shadowOf(mine).getNextStartedActivity());

        // The server keeps the photo without the uploader's session token.
        String kept = new OkHttpClient().newCall(new Request.Builder().url(TestServer.get().url() + "/xianService/scene/api/getUserPhotoList")
                .post(new FormBody.Builder().add("token", UserUtil.getToken()).add("pageIndex", "1").add("pageSize", "10").build())
                .build()).execute().body().string();
        // The list is fetched with the same token, so finding the token's text in the reply would
        // mean it was stored with the photo.
        assertTrue(kept, kept.contains("雁塔南路") && !kept.contains(UserUtil.getToken()));
    }

    @Test
    public void cameraResultAfterThePickerWasRecreatedKeepsItsFile() {
        // Starts the picker for a result, and it launches a capture intent with EXTRA_OUTPUT.
        // recreate rebuilds the picker, and then a result for request code 1 with null data must
        // still give an image whose path ends with that output's last segment.
        PicturesActivity.Start(main, 1, 17, 1, false);
        ActivityController<PicturesActivity> pictures = Robolectric.buildActivity(PicturesActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup();
        Uri output = shadowOf(pictures.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        pictures.recreate();
        shadowOf(pictures.get()).callOnActivityResult(1, Activity.RESULT_OK, null);
        ArrayList<TImage> images = (ArrayList<TImage>) shadowOf(pictures.get()).getResultIntent().getSerializableExtra("images");
        assertTrue(images.get(0).getOriginalPath().endsWith(output.getLastPathSegment()));
    }

    @Test
    public void failedUploadIsReported() throws Exception {
        TestServer.login("13700000003");
        // A zero-byte file serves as both image paths, and publishing it ends in the upload-failed
        // toast.
        File empty = new File(app.getCacheDir(), "empty.jpg");
        new FileOutputStream(empty).close();
        PreviewActivity.start(main, empty.getPath(), empty.getPath(), false);
        PreviewActivity preview = open(PreviewActivity.class, shadowOf(main).getNextStartedActivity());
        withText(preview.getWindow().getDecorView(), "发布").performClick();
        waitFor(() -> "上传图片失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void saveThatFailsAfterTheUploadClosesTheLoadingDialog() throws Exception {
        TestServer.login("13700000006");
        // The network fails for the save calls; the uploads go through.
        MlogService api = Mlog.xianApi();
        ReflectionHelpers.setStaticField(Mlog.class, "xianApi", Proxy.newProxyInstance(MlogService.class.getClassLoader(),
                new Class<?>[]{MlogService.class}, (proxy, method, args) -> method.getName().startsWith("save")
                        ? Observable.error(new IOException("network down")) : method.invoke(api, args)));
        File photo = photo();
        PreviewActivity.start(main, photo.getPath(), photo.getPath(), false);
        PreviewActivity preview = open(PreviewActivity.class, shadowOf(main).getNextStartedActivity());
        withText(preview.getWindow().getDecorView(), "发布").performClick();
        // A failed save must show the error toast and also dismiss the loading dialog.
        waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Cleared so that the second wait cannot pass on the first round's toast.
        ShadowToast.reset();
        // In water-point mode, a chosen point is delivered through callOnActivityResult with
        // request code 10010 and an AddressName extra, skipping the selection screen.
        PreviewActivity.start(main, photo.getPath(), photo.getPath(), true);
        preview = open(PreviewActivity.class, shadowOf(main).getNextStartedActivity());
        Intent point = new Intent().putExtra("AddressName", "小寨十字");
        shadowOf(preview).callOnActivityResult(10010, Activity.RESULT_OK, point);
        withText(preview.getWindow().getDecorView(), "发布").performClick();
        waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void waterPointReportNeedsAPointThenUploadsWithDepth() throws Exception {
        TestServer.login("13700000004");
        File photo = photo();
        PreviewActivity.start(main, photo.getPath(), photo.getPath(), true);
        PreviewActivity preview = open(PreviewActivity.class, shadowOf(main).getNextStartedActivity());
        // Water-point mode shows its own section, and publishing without a chosen point only
        // prompts for one.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ll_water_point).getVisibility());
        TextView publish = withText(preview.getWindow().getDecorView(), "发布");
        publish.performClick();
        assertEquals("请选择积水点信息", ShadowToast.getTextOfLatestToast());

        // Tapping the deep row selects its marker and clears the middle one.
        preview.findViewById(R.id.ll_deep).performClick();
        assertTrue(preview.findViewById(R.id.tv_water_deep).isSelected());
        assertFalse(preview.findViewById(R.id.tv_water_middle).isSelected());
        idle();
        preview.findViewById(R.id.tv_select_water_point).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(10010, choose.requestCode);
        // The selection screen opened for request code 10010 lists three points. The third is
        // chosen and confirmed, and its result goes back to the preview, which then shows that
        // point's name.
        SelectWaterPointActivity points = open(SelectWaterPointActivity.class, choose.intent);
        RecyclerView list = points.findViewById(R.id.rv_water_point);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("北关十字", text(item(list, 0), R.id.tv_water_point));
        item(list, 2).performClick();
        idle();
        points.findViewById(R.id.tv_sure).performClick();
        shadowOf(preview).receiveResult(choose.intent, shadowOf(points).getResultCode(), shadowOf(points).getResultIntent());
        assertEquals("小寨十字", text(preview.getWindow().getDecorView(), R.id.tv_select_water_point));

        publish.performClick();
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(preview.isFinishing());
        assertTrue(TestServer.get().log().stream().anyMatch(line -> line.startsWith("saved to waterReports")));
    }

}
