/*
 * Shows a full-screen popup with a search box that sends each non-blank edit as a Baidu suggestion
 * query and lists the returned places in a RecyclerView through PoiAdapter. The popup, its views,
 * the adapter and the SuggestionSearch are built on the first showMenu call and reused afterwards,
 * and later calls empty the list and toggle the popup open or closed. Results arrive
 * asynchronously in the suggestion listener, which turns entries that have coordinates into
 * PoiInfo rows. A tapped row comes back through the PoiListener onClick, which hands the name and
 * position to MapClickBack, hides the keyboard and closes the popup. showMenu must run before
 * clearInput, showKeyboard or doSearch, since searchedit stays null until then.
 */
package com.ixbevo.xianmlog.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.adapters.PoiAdapter;
import com.ixbevo.xianmlog.db.PoiInfo;
import com.ixbevo.xianmlog.mlog.DataStore;
import com.ixbevo.xianmlog.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class MapSearchView implements PoiAdapter.PoiListener {

    private static final String TAG = "MapShareView";
    private static final boolean DEBUG = false;

    /**
     * Receives the picked place from onClick; it is called with no null check, so the constructor
     * must be given a non-null callback.
     */
    private MapClickBack mCallBack;

    /**
     * Gets the display name and coordinates of the row the user tapped in the result list.
     */
    public interface MapClickBack {
        void onMenuSelected(String name, LatLng latLng);
    }

    /**
     * Null until the first showMenu, which is why dismiss checks it before use.
     */
    private PopupWindow mPopupWindow;
    private EditText searchedit;
    private String mCurrentCity;
    private View mClear;


    private RecyclerView mList;
    private PoiAdapter mAdapter;

    private Context mContext;

    /**
     * Created in showMenu, so destroy must guard against it never having been built.
     */
    private SuggestionSearch mSuggestionSearch;


    public MapSearchView(Context context,MapClickBack callBack,String currentCity) {
        mContext = context;
        mCallBack = callBack;
        this.mCurrentCity = currentCity;
    }

    public void showMenu(View view) {
        // The first call builds and wires everything, and the else branch only reuses what was
        // built here.
        if (mPopupWindow == null) {
            View popupWin = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_mapsearch, null);
            View cancel = popupWin.findViewById(R.id.searchgo);
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // The true flag makes the popup focusable so the EditText inside can take keyboard
            // input.
            mPopupWindow = new PopupWindow(popupWin,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);

            searchedit = (EditText) popupWin.findViewById(R.id.searchedit);

            mPopupWindow.setAnimationStyle(R.style.share_pop);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            // A non-null background lets an outside touch or the back key close the popup on older
            // Android versions.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                }
            });
            mClear = popupWin.findViewById(R.id.clear);

            mClear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clearing the text fires afterTextChanged with an empty value, which skips
                    // the search and hides this clear button, while resetData(null) empties the
                    // list.
                    searchedit.setText("");
                    mAdapter.resetData(null);
                }
            });

            mSuggestionSearch = SuggestionSearch.newInstance();

            mList = (RecyclerView) popupWin.findViewById(R.id.list);
            mAdapter = new PoiAdapter(new ArrayList<PoiInfo>(), this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            mList.setLayoutManager(layoutManager);
            mList.setAdapter(mAdapter);
            // Starts with select position -1, the same value restored on every later showMenu.
            mAdapter.setSelectPos(-1);

            OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
                @Override
                public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                    try{
                        // An empty response returns without touching the adapter, so the previous
                        // results stay on screen.
                        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
                            return;
                        }
                        List<SuggestionResult.SuggestionInfo> data = suggestionResult.getAllSuggestions();
                        List<PoiInfo> poiInfos = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            SuggestionResult.SuggestionInfo info = data.get(i);
                            // Entries without a point are dropped, because each row and the
                            // callback need a LatLng.
                            if(info.pt != null) {
                                PoiInfo poiInfo = new PoiInfo();
                                poiInfo.setProvince("");
                                poiInfo.setDistrict(info.district);
                                // The address is city, district and key joined with no separator.
                                poiInfo.setAddress(info.city + info.district + info.key);
                                poiInfo.setCity(info.city);
                                poiInfo.setLat(info.pt.latitude);
                                poiInfo.setLng(info.pt.longitude);
                                // The name falls back in order: key, then city, then district,
                                // then an empty string.
                                if (!TextUtils.isEmpty(info.key)) {
                                    poiInfo.setName(info.key);
                                } else {
                                    if (TextUtils.isEmpty(info.city)) {
                                        if (!TextUtils.isEmpty(info.district)) {
                                            poiInfo.setName(info.district);
                                        } else {
                                            poiInfo.setName("");
                                        }
                                    } else {
                                        poiInfo.setName(info.city);
                                    }
                                }
                                poiInfos.add(poiInfo);
                            }
                        }
                        // Each response replaces the whole list rather than adding to it.
                        mAdapter.resetData(poiInfos);
                    }catch(Exception e){
                    }
                }
            };

            searchedit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Whitespace-only text sends no request but still shows the clear button,
                    // because the visibility test below checks the untrimmed text. For example, "
                    // " trims to empty and no search runs, yet mClear turns visible.
                    String key = s.toString().trim();
                    if (!TextUtils.isEmpty(key)) {
                        // Each edit that leaves non-blank text sends a new request, and the
                        // listener shows whichever response arrives.
                        doSearch();
                    }
                    mClear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                }
            });

            // The listener is attached before the popup is shown, so no typed query can go out
            // without a receiver.
            mSuggestionSearch
                    .setOnGetSuggestionResultListener(listener);
            mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else {
            mAdapter.resetData(null);
            mAdapter.setSelectPos(-1);
            // Calling showMenu while the popup is open closes it instead.
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {

                mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

            }

        }
        // Runs on every call, including one that just closed the popup, and the empty text hides
        // mClear through the watcher.
        searchedit.setText("");

        // Posted so the keyboard request runs after the popup has been attached and the EditText
        // can take focus.
        searchedit.post(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        });


    }

    public void clearInput() {
        searchedit.setText("");
    }

    /**
     * SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as onClick does through
     * Utility.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) searchedit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(searchedit, InputMethodManager.SHOW_FORCED);
        }
    }

    public void setCity(String s) {
        this.mCurrentCity = s;
    }

    /**
     * Releases the search service, once the page that shows this view is gone.
     */
    public void destroy() {
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
    }

    private void doSearch() {
        // Reads the field again instead of using the watcher's key, so clearInput and other edits
        // are always reflected.
        String searchKey = searchedit.getText().toString().trim();
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }

        SuggestionSearchOption suggestOption = new SuggestionSearchOption()
                .keyword(searchKey);
        // Hong Kong, Macau and Taiwan are searched nationwide instead of in the user's city
        if (searchKey.contains("香港") || searchKey.contains("澳门") || searchKey.contains("台湾")) {
            suggestOption.city("全国");
        } else {
            // Any other keyword is limited to the city of the user's real position held by
            // DataStore.
            String chooseCity = DataStore.instance().getUserRealPos().getCity();
            suggestOption.city(chooseCity);
        }
        // The request is asynchronous, and its result reaches the listener installed in showMenu.
        mSuggestionSearch.requestSuggestion(suggestOption);
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Hands the place to the callback first, then hides the keyboard, then closes the popup.
     */
    @Override
    public void onClick(String s, LatLng latLng) {

        mCallBack.onMenuSelected(s,latLng);
        Utility.hideInputMethod(mContext, searchedit);
        dismiss();

    }

    @Override
    public void canClickable(boolean clickable) {

    }

    @Override
    public void mapMove(MapStatusUpdate mapStatusUpdate) {

    }
}
