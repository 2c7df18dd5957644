/*
 * Previews one photo, reads its location, shooting time and camera details from EXIF, turns the
 * location into an address, and publishes it with the typed text. Publishing takes two requests.
 * The compressed JPEG is first uploaded as a multipart form, and only a reply with status 200 and
 * a non-empty image URL leads to a second save call. That call carries the URL plus the shared
 * fields address, shootingtime, equipment, lng, lat and the text. The isWaterPoint extra picks the
 * mode: plain photos go through uploadPhoto and savePhoto and then open a success screen, while
 * water-point photos also need a chosen point name and a depth type and close the screen when
 * done. Replacing the image runs picker, then crop, then onActivityResult, which refreshes the
 * preview and reads the location again.
 */
package com.ixbevo.xianmlog.mlog;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.quabevo.photolib.activity.PicturesActivity;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TException;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.uitl.TConstant;
import com.jph.takephoto.uitl.TUriParse;
import com.jph.takephoto.uitl.TUtils;
import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.data.CommonResponse;
import com.ixbevo.xianmlog.data.UploadImageData;
import com.ixbevo.xianmlog.ui.SelectPicPopup;
import com.ixbevo.xianmlog.utils.UserUtil;
import com.phychan.mylibrary.base.BaseActivity;
import com.phychan.mylibrary.util.DialogUtil;
import com.phychan.mylibrary.util.ImageUtil;
import com.phychan.mylibrary.util.StringUtils;
import com.phychan.mylibrary.util.TimeUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;

/**
 * Acts as the text watcher for the character counter, as the geocoder listener that fills in the
 * address, and as the popup listener that chooses between camera and album.
 */
public class PreviewActivity extends BaseActivity implements TextWatcher, OnGetGeoCoderResultListener, SelectPicPopup.OnSelectPicListener {


    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.fl_image)
    FrameLayout flImage;

    // 百度地图反地理编码
    GeoCoder mSearch = null;

    SelectPicPopup pop;

    /**
     * compressImagePath is the file shown and uploaded, and originalImagePath is where EXIF is
     * read from; both must be non-empty for the screen to count as having an image.
     */
    String compressImagePath;
    String originalImagePath;

    // 图片来源类型
    TImage.FromType fromType;
    private Uri imageUri;// 裁剪输出文件

    /**
     * Milliseconds parsed from the EXIF date. If that parse throws it becomes the current time; if
     * the file cannot be opened it keeps its previous value, which is 0 before any read.
     */
    private long shootingtime;
    /**
     * Camera make and model joined by two spaces.
     */
    private String equipment;
    /**
     * lng and lat hold decimal degrees as read from EXIF, before map conversion, and are sent as
     * strings via lng + "".
     */
    float lng;
    float lat;
    /**
     * Set by the reverse-geocode callback, or to "" when the GPS text cannot be parsed.
     */
    private String address;
    ExifInterface exifInterface;

    @BindView(R.id.ll_light)
    LinearLayout ll_light;
    @BindView(R.id.ll_middle)
    LinearLayout ll_middle;
    @BindView(R.id.ll_deep)
    LinearLayout ll_deep;
    @BindView(R.id.ll_serious)
    LinearLayout ll_serious;
    @BindView(R.id.tv_water_light)
    TextView tv_water_light;
    @BindView(R.id.tv_water_middle)
    TextView tv_water_middle;
    @BindView(R.id.tv_water_deep)
    TextView tv_water_deep;
    @BindView(R.id.tv_water_serious)
    TextView tv_water_serious;
    @BindView(R.id.tv_water_light_text)
    TextView tv_water_light_text;
    @BindView(R.id.tv_water_middle_text)
    TextView tv_water_middle_text;
    @BindView(R.id.tv_water_deep_text)
    TextView tv_water_deep_text;
    @BindView(R.id.tv_water_serious_text)
    TextView tv_water_serious_text;
    @BindView(R.id.ll_water_point)
    LinearLayout llWaterPoint;
    @BindView(R.id.tv_select_water_point)
    TextView tv_select_water_point;
    private String waterPointAddress;

    private String state;              //积水点名称


    boolean isWaterPoint = false;       //是否是积水点

    /**
     * 打开预览页
     */
    public static void start(Context context, String compressImagePath, String originalImagePath, boolean isWaterPoint) {
        // The extra keys must match the ones read in init.
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra("compressImagePath", compressImagePath);
        intent.putExtra("originalImagePath", originalImagePath);
        intent.putExtra("isWaterPoint", isWaterPoint);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        setTitleText("预览");
        setTitleRightText("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In water-point mode nothing is sent until a point name has been chosen, which
                // puts a value in state; otherwise a toast asks for one.
                if (isWaterPoint) {
                    if (!TextUtils.isEmpty(state)) {
                        uploadWaterImage();
                    } else {
                        Toast.makeText(PreviewActivity.this, "请选择积水点信息", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    uploadPhoto();
                }
            }
        });

        pop = new SelectPicPopup(this);
        pop.setListener(this);

        etInput.addTextChangedListener(this);

        // The geocoder must exist before getImageAddress runs below, because that method starts a
        // lookup on it; it is released in onDestroy.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        compressImagePath = getIntent().getStringExtra("compressImagePath");
        originalImagePath = getIntent().getStringExtra("originalImagePath");
        isWaterPoint = getIntent().getBooleanExtra("isWaterPoint", false);

        if (isWaterPoint) {
            llWaterPoint.setVisibility(View.VISIBLE);
            tv_select_water_point.setVisibility(View.VISIBLE);
            etInput.setHint("积水情况：");
        } else {
            llWaterPoint.setVisibility(View.GONE);
            tv_select_water_point.setVisibility(View.GONE);
            etInput.setHint("晴时将周边美景记录下来，雨时将路面积水点拍下来，说两句呗，最多输入140字...");
        }

        // The preview is drawn first, then the EXIF lookup starts; both return early or show a
        // placeholder when either path is empty.
        refreshImage();
        getImageAddress();
    }

    /**
     * 加载图片
     */
    private void refreshImage() {
        // With no image, the placeholder stays enabled so a tap opens the picker popup through
        // onViewClicked. With an image, the view is disabled, so the user must tap delete before
        // picking again.
        if (TextUtils.isEmpty(compressImagePath) || TextUtils.isEmpty(originalImagePath)) {
            ivDelete.setVisibility(View.GONE);
            ivImage.setImageResource(R.drawable.ic_add_picture);
            ivImage.setEnabled(true);
        } else {
            ivDelete.setVisibility(View.VISIBLE);
            ImageUtil.loadLocalImage(this, compressImagePath, ivImage);
            ivImage.setEnabled(false);
        }
    }


    /**
     * 获取图片地址,通过图片的拍摄信息来查询地址
     */
    private void getImageAddress() {
        if (TextUtils.isEmpty(compressImagePath) || TextUtils.isEmpty(originalImagePath)) {
            return;
        }

        String latitude = null, longitude = null, latitudeRef = null, longitudeRef = null;

        try {
            // EXIF is read from the original file, not from the compressed copy that is displayed.
            exifInterface = new ExifInterface(originalImagePath);
            latitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            longitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            latitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            longitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            try {
                // Any failure to parse the EXIF date, including a missing tag, falls back to the
                // current time.
                shootingtime = TimeUtil.dateToStampLong(exifInterface.getAttribute(ExifInterface.TAG_DATETIME));
            } catch (Exception e) {
                e.printStackTrace();
                shootingtime = System.currentTimeMillis();
            }

            equipment = StringUtils.stringCleanNull(exifInterface.getAttribute(ExifInterface.TAG_MAKE)) + "  " + StringUtils.stringCleanNull(exifInterface.getAttribute(ExifInterface.TAG_MODEL));


        } catch (IOException e) {
            // On an IOException the four GPS strings stay null, so the conversion block below is
            // skipped.
            tvAddress.setText("没有获取到位置信息");
        }

        // 用于判断“GPS（纬度）”信息是否有效
        if (latitude != null && latitudeRef != null && longitude != null && longitudeRef != null) {
            try {
                CoordinateConverter converter = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS);
                try {
                    // NumberFormatException is a subclass of IllegalArgumentException, so parse
                    // errors are caught by this inner handler; the outer handler gets only other
                    // argument errors.
                    lat = convertRationalLatLonToFloat(latitude, latitudeRef);
                    lng = convertRationalLatLonToFloat(longitude, longitudeRef);
                    // The photo's GPS point is converted to the map's coordinates for the lookup.
                    LatLng sourceLatLng = converter.coord(new LatLng(lat, lng)).convert();
                    // The lookup is asynchronous, and its result arrives in
                    // onGetReverseGeoCodeResult.
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(sourceLatLng));
                } catch (NumberFormatException e) {
                    address = "";
                    tvAddress.setText("没有获取到位置信息");
                }
            } catch (IllegalArgumentException e) {
                address = "";
                tvAddress.setText("没有获取到位置信息");
            }
        }
    }


    /**
     * 上传图片
     */
    private void uploadPhoto() {
        // Only the image header is decoded here, and the result is captured for savePhoto once the
        // upload succeeds.
        int[] width_height = getImageWidthHeight(compressImagePath);
        // The loading dialog stays open across both requests. It is closed on any upload failure,
        // or by the save subscriber.
        DialogUtil.showLoadingDialog(this, "提交信息中");
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", new File(compressImagePath).getName(),
                        RequestBody.create(MediaType.parse("image/jpeg"), new File(compressImagePath)))
                .build();
        Mlog.xianApi().uploadImage(multipartBody)
                .compose(Mlog.workerThreadChange())
                .subscribe(new Subscriber<UploadImageData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUtil.dismiss();
                        uploadImg = "";
                        Toast.makeText(PreviewActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(UploadImageData data) {
                        // Both a 200 status and a non-empty URL are needed before the save request
                        // is chained; anything else closes the dialog and clears uploadImg.
                        if (data.getStatus() == 200 && !TextUtils.isEmpty(data.getImageurl())) {
                            uploadImg = data.getImageurl();
                            savePhoto(width_height[0], width_height[1]);
                        } else {
                            DialogUtil.dismiss();
                            uploadImg = "";
                            Toast.makeText(PreviewActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * 获取图片宽高
     */
    public static int[] getImageWidthHeight(String path) {
        // With inJustDecodeBounds no bitmap is allocated and only outWidth and outHeight are
        // filled in; if the file cannot be decoded, the platform leaves both at -1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }


    /**
     * URL returned by the upload step. It is reset to "" on any failure and read by both save
     * methods and by the success screen.
     */
    String uploadImg = "";


    /**
     * 上传积水图片
     */
    private void uploadWaterImage() {
        // Same flow as uploadPhoto but on the water endpoint, with no image dimensions, and
        // chaining saveWaterPhoto.
        DialogUtil.showLoadingDialog(this, "提交信息中");
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", new File(compressImagePath).getName(),
                        RequestBody.create(MediaType.parse("image/jpeg"), new File(compressImagePath)))
                .build();
        Mlog.xianApi().uploadWaterImage(multipartBody)
                .compose(Mlog.workerThreadChange())
                .subscribe(new Subscriber<UploadImageData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUtil.dismiss();
                        uploadImg = "";
                        Toast.makeText(PreviewActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(UploadImageData data) {
                        if (data.getStatus() == 200 && !TextUtils.isEmpty(data.getImageurl())) {
                            uploadImg = data.getImageurl();
                            saveWaterPhoto();
                        } else {
                            DialogUtil.dismiss();
                            uploadImg = "";
                            Toast.makeText(PreviewActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * 保存图片信息
     */
    private void savePhoto(int width, int height) {
        String info = etInput.getText().toString();
        // Sends the uploaded URL, the EXIF-derived fields, the current time as a second timestamp,
        // the text, the user token and the image size.
        Mlog.xianApi()
                .savePhoto(StringUtils.stringCleanNull(uploadImg), StringUtils.stringCleanNull(address),
                        shootingtime, System.currentTimeMillis(),
                        StringUtils.stringCleanNull(equipment), lng + "", lat + "", info, UserUtil.getToken(),
                        width, height)
                .compose(Mlog.workerThreadChange())
                .subscribe(new Subscriber<CommonResponse>() {
                    // For the save call the dialog is closed in onCompleted, which runs after
                    // onNext on success, or in onError.
                    @Override
                    public void onCompleted() {
                        DialogUtil.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUtil.dismiss();
                        uploadImg = "";
                        Toast.makeText(PreviewActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(CommonResponse response) {
                        if (response.getStatus() == 200) {
                            showSnackBar("发布成功");
                            // The success screen opens 1000 ms later, after the snackbar has been
                            // shown.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SendSuccessActivity.start(PreviewActivity.this, UserUtil.getName(), uploadImg, "【审核中，仅本次课件，审核通过所有人可见】", address);
                                }
                            }, 1000);
                        } else {
                            // On a non-200 status the server message is shown, and the dialog is
                            // still closed in onCompleted.
                            Toast.makeText(PreviewActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Starts as "1", the same value as level 1 in selectWaterLevel, although no depth row is shown
     * selected until one is tapped.
     */
    String depthWatertype = "1";   //积水深度类型

    /**
     * 保存积水点图片信息
     */
    private void saveWaterPhoto() {
        String info = etInput.getText().toString();
        // Unlike savePhoto, the fields are passed without stringCleanNull, with the depth type and
        // the chosen point name added at the end.
        Mlog.xianApi().savewater(
                uploadImg, address, shootingtime, System.currentTimeMillis(), equipment, lng + "", lat + "", info, UserUtil.getToken(), depthWatertype, state)
                .compose(Mlog.workerThreadChange())
                .subscribe(new Subscriber<CommonResponse>() {
                    @Override
                    public void onCompleted() {
                        DialogUtil.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUtil.dismiss();
                        uploadImg = "";
                        Toast.makeText(PreviewActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(CommonResponse response) {
                        if (response.getStatus() == 200) {
                            showSnackBar("发布成功");
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Closes this screen 1000 ms after success.
                                    onBackPressed();
                                }
                            }, 1000);
                        } else {
                            Toast.makeText(PreviewActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Parses an EXIF rational triple "deg/den,min/den,sec/den" into signed decimal degrees. For
     * example "30/1,15/1,3000/100" with ref "N" gives 30 + 15/60 + 30/3600 ≈ 30.258333. Only a ref
     * of "S" or "W" makes the result negative.
     */
    private static float convertRationalLatLonToFloat(String latLongString, String locationString) {
        String[] latLongStrList = latLongString.split(",");
        String[] degreeArr = latLongStrList[0].split("/");
        double degreeVal = Double.parseDouble(degreeArr[0].trim()) / Double.parseDouble(degreeArr[1].trim());
        String[] minuteArr = latLongStrList[1].split("/");
        double minuteVal = Double.parseDouble(minuteArr[0].trim()) / Double.parseDouble(minuteArr[1].trim());
        String[] secondArr = latLongStrList[2].split("/");
        double secondVal = Double.parseDouble(secondArr[0].trim()) / Double.parseDouble(secondArr[1].trim());
        double result = degreeVal + (minuteVal / 60) + (secondVal / 3600);
        if (locationString.equals("S") || locationString.equals("W")) {
            return (float) -result;
        }
        return (float) result;
    }


    @Override
    public void afterTextChanged(Editable s) {
        // Shows the current character count of the whole text against 140.
        tvSize.setText("（" + etInput.getText().toString().length() + "/140）");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_preview;
    }

    @Override
    protected void onDestroy() {
        // The geocoder holds this screen as its listener.
        mSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // Replaces any earlier address, so after an image change the label follows the newest
        // lookup to return.
        this.address = reverseGeoCodeResult.getAddress();
        tvAddress.setText(address);
    }

    /**
     * Marks exactly one depth icon and its label as selected and stores the matching type "0" to
     * "3"; any other level changes nothing.
     */
    private void selectWaterLevel(int level) {
        switch (level) {
            case 0:
                tv_water_light.setSelected(true);
                tv_water_light_text.setSelected(true);
                tv_water_middle.setSelected(false);
                tv_water_middle_text.setSelected(false);
                tv_water_deep.setSelected(false);
                tv_water_deep_text.setSelected(false);
                tv_water_serious.setSelected(false);
                tv_water_serious_text.setSelected(false);
                depthWatertype = "0";
                break;
            case 1:
                tv_water_light.setSelected(false);
                tv_water_light_text.setSelected(false);
                tv_water_middle.setSelected(true);
                tv_water_middle_text.setSelected(true);
                tv_water_deep.setSelected(false);
                tv_water_deep_text.setSelected(false);
                tv_water_serious.setSelected(false);
                tv_water_serious_text.setSelected(false);
                depthWatertype = "1";
                break;
            case 2:
                tv_water_light.setSelected(false);
                tv_water_light_text.setSelected(false);
                tv_water_middle.setSelected(false);
                tv_water_middle_text.setSelected(false);
                tv_water_deep.setSelected(true);
                tv_water_deep_text.setSelected(true);
                tv_water_serious.setSelected(false);
                tv_water_serious_text.setSelected(false);
                depthWatertype = "2";
                break;
            case 3:
                tv_water_light.setSelected(false);
                tv_water_light_text.setSelected(false);
                tv_water_middle.setSelected(false);
                tv_water_middle_text.setSelected(false);
                tv_water_deep.setSelected(false);
                tv_water_deep_text.setSelected(false);
                tv_water_serious.setSelected(true);
                tv_water_serious_text.setSelected(true);
                depthWatertype = "3";
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.iv_image, R.id.iv_delete, R.id.ll_light, R.id.ll_middle, R.id.ll_deep, R.id.ll_serious, R.id.tv_select_water_point})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                pop.showPopupWindow();
                break;
            case R.id.iv_delete:
                // Clearing both paths brings back the placeholder. Address, coordinates, time and
                // equipment keep the values from the previous image.
                compressImagePath = "";
                originalImagePath = "";
                refreshImage();
                break;
            case R.id.ll_light:
                selectWaterLevel(0);
                break;
            case R.id.ll_middle:
                selectWaterLevel(1);
                break;
            case R.id.ll_deep:
                selectWaterLevel(2);
                break;
            case R.id.ll_serious:
                selectWaterLevel(3);
                break;
            case R.id.tv_select_water_point:
                // The chosen name comes back in onActivityResult under request code 10010, in the
                // extra AddressName.
                SelectWaterPointActivity.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void takePhoto() {
        // Request code 17 is what onActivityResult maps to a camera source.
        PicturesActivity.Start(this, 1, 17, 1, false);
    }

    @Override
    public void selectFromAlbum() {
        // Request code 18 is what onActivityResult maps to an album source.
        PicturesActivity.Start(this, 2, 18, 1, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 17：拍照，18：相册
        if (resultCode == RESULT_OK && (requestCode == 17 || requestCode == 18)) {
            // Cleared first, so that if the result holds no images, the check after cropping fails
            // and the preview stays unchanged.
            originalImagePath = "";
            fromType = requestCode == 17 ? TImage.FromType.CAMERA : TImage.FromType.OTHER;
            // Stored in a field because the crop result, handled in a later call, reads the
            // cropped file from this URI.
            imageUri = getOutputUri();

            Uri input = null;
            ArrayList<TImage> images = (ArrayList<TImage>) data.getSerializableExtra("images");
            if (null != images && images.size() > 0) {
                originalImagePath = images.get(0).getOriginalPath();
                // The picked file is handed to the cropper as a FileProvider content URI.
                input = FileProvider.getUriForFile(this, TConstant.getFileProviderName(this), new File(originalImagePath));
            }
            // The cropped image is written to imageUri, and the result returns under request 6709.
            TUtils.cropWithOwnApp(TContextWrap.of(this), input, imageUri, PicturesActivity.getCropOptions());
        }

        // 6709：裁剪结果
        if (requestCode == 6709 && resultCode == RESULT_OK) {
            try {
                String path = TUriParse.getFilePathWithUri(imageUri, this);
                TImage image = TImage.of(path, fromType);
                // On success the cropped file becomes the displayed and uploaded image, while
                // originalImagePath still points to the uncropped file that EXIF is read from.
                if (image != null && !TextUtils.isEmpty(originalImagePath)) {
                    compressImagePath = image.getOriginalPath();
                    refreshImage();
                    getImageAddress();
                }
            } catch (TException e) {
                Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
            }
        }

        if (requestCode == 10010 && resultCode == RESULT_OK) {                 //积水点位置
            // The name is stored in state, which unlocks publishing in water-point mode, and is
            // shown in black in place of the prompt.
            state = data.getStringExtra("AddressName");
            tv_select_water_point.setText(state);
            tv_select_water_point.setTextColor(ContextCompat.getColor(this, R.color.black));
        }
    }


    private Uri getOutputUri() {
        // Each call makes a new file named by the current milliseconds under /temp on external
        // storage, creating the folder if needed, and returns it as a file: URI.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }

}
