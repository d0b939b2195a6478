/*
 * Shows a full-screen, cancelable dialog that lists countries with their dial codes and reports
 * the tapped one to a listener. The list is grouped under letter titles and starts with a block of
 * common countries. The constructor wires the views and then calls loadCountryList, which parses
 * the bundled JSON into allCountries, builds alphabetIndex and fills the default adapter. Typing
 * in the search cell calls onTextChanged, which switches the list to searchAdapter holding name
 * matches, or back to defaultAdapter when the text is cleared. onItemClick passes the item from
 * whichever adapter is current to the listener and then dismisses.
 */
package com.ralmevia.queen.login.areacode;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralmevia.common.ui.listview.adapter.CommonAdapter;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.json.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseCountryDialog extends Dialog implements View.OnClickListener,
        AdapterView.OnItemClickListener, ChooseCountryAutoComCell.OnTextChangedListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "ChooseCountryDialog";
    public static final int VIEW_TYPE_DEFAULT = 1;
    public static final int VIEW_TYPE_SEARCH = 2;
    public static final int VIEW_TYPE_ALPHA = 3;
    public static final int VIEW_TYPE_COMMON = 4;
    public static final String ZH_CODE_FILE = "zh_code.json";
    public static final String EN_CODE_FILE = "en_code.json";
    public static final String JA_CODE_FILE = "ja_code.json";
    public static final String KO_CODE_FILE = "ko_code.json";
    private TextView titleText;
    private ImageButton backButton;
    private int mode = VIEW_TYPE_DEFAULT;
    /**
     * Decides which adapter receives the full list at construction and in loadCountryList;
     * onTextChanged swaps adapters without updating this flag.
     */
    private boolean showingDefault = true;

    private ChooseCountryAutoComCell searchInput;
    private AlphabetListView alphabetListView;
    private CommonAdapter<CountryInfo> defaultAdapter;
    private CommonAdapter<CountryInfo> searchAdapter;
    /**
     * Holds the flagged common copies first, then every parsed country in file order, each stamped
     * with its group title.
     */
    private ArrayList<CountryInfo> allCountries;
    private ArrayList<String> titles;
    /**
     * Maps a group title to the list position where that title's run begins; the map is handed to
     * alphabetListView before loadCountryList fills it.
     */
    private HashMap<String, Integer> alphabetIndex;
    private HashMap<String, ArrayList<CountryInfo>> regionsByTitle;
    private OnCountryChosenListener onCountryChosenListener;

    /**
     * setContentView must run before the findViewById calls, and alphabetIndex is passed to the
     * list view before loadCountryList fills it.
     */
    public ChooseCountryDialog(Context context) {
        super(context, R.style.BottomShowDialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_choose_country);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        QueenTitleBar titleBar = (QueenTitleBar) findViewById(com.wellara.assassin.R.id.title_bar);
        titleBar.setBackClickListener(v -> onBackClick(v));

        searchInput = (ChooseCountryAutoComCell) findViewById(R.id.autotext_places);
        searchInput.setOnTextChangedListener(this);
        alphabetListView = (AlphabetListView) findViewById(R.id.tsc_aListView);
        alphabetListView.setOverlay((TextView) findViewById(R.id.txt_overlay));
        alphabetListView.c.setOnItemClickListener(this);

        // Each adapter builds its rows from the given cell class: grouped rows with headers for
        // the default list, and plain rows with dividers for search results.
        defaultAdapter = new CommonAdapter(CountryListCell.class);
        searchAdapter = new CommonAdapter(CountryListAutoComCell.class);
        alphabetIndex = new HashMap<String, Integer>();
        alphabetListView.setAlphabetIndex(alphabetIndex);

        allCountries = new ArrayList<>();

        alphabetListView.d.setVisibility(showingDefault ? View.VISIBLE : View.GONE);
        alphabetListView.c.setAdapter(showingDefault ? defaultAdapter : searchAdapter);

        loadCountryList();
    }

    private void onBackClick(View v) {
        // As in every method here, a supported PatchProxy result replaces the body and the method
        // returns at once.
        if (PatchProxy.proxy(new Object[] {v}, this, changeQuickRedirect, false, 4708,
                new Class[] {View.class}, Void.class).isSupported) {
            return;
        }
        dismiss();
    }

    public void setOnCountryChosenListener(OnCountryChosenListener listener) {
        onCountryChosenListener = listener;
    }

    private void loadCountryList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4704,
                new Class[0], Void.class).isSupported) {
            return;
        }
        AssetManager mgr = getContext().getAssets();
        InputStream inputStream = null;
        try {
            String fileName = ZH_CODE_FILE;
            // If the asset cannot be opened, the stream stays null, the read is skipped and
            // jsonStr is passed to the parser as null; a null parse result ends loading with an
            // empty list.
            inputStream = mgr.open(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonStr = null;
        if (inputStream != null) {
            try {
                // available() is taken as the full asset length, and the bytes are decoded as
                // UTF-8.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                jsonStr = new String(buffer, StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
                jsonStr = null;
            }
        }
        List<CountryInfoList> dataList = JsonUtils.fromJsonList(jsonStr, CountryInfoList.class);
        if (dataList == null) {
            return;
        }
        // The group titles, in file order, become the list view's alphabet list.
        String[] alphaList = new String[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            alphaList[i] = dataList.get(i).title;
        }
        alphabetListView.setAlphabetList(alphaList);

        // Stamps each country with its group's title so rows and alphabetIndex can group them
        // without the wrapper objects.
        for (CountryInfoList titleData : dataList) {
            for (CountryInfo languageInfo : titleData.regions) {
                languageInfo.title = titleData.title;
                allCountries.add(languageInfo);
            }
        }
        // Builds flagged copies instead of reusing the originals, so a country can appear twice:
        // once as common and once in its group, and searchCountries can drop the copies by
        // isCommon. The order follows COMMON_CODES rather than the file, and a code with no match
        // adds nothing.
        String[] commons = CountryCodeManager.COMMON_CODES;
        List<CountryInfo> commonList = new ArrayList();
        for (String commonCode : commons) {
            for (CountryInfo country : allCountries) {
                if (!TextUtils.isEmpty(commonCode)) {
                    if (commonCode.equals(country.code)) {
                        CountryInfo commonCountry = new CountryInfo();
                        commonCountry.isCommon = true;
                        commonCountry.title = country.title;
                        commonCountry.name = country.name;
                        commonCountry.code = country.code;
                        commonCountry.dial_code = country.dial_code;

                        commonList.add(commonCountry);
                    }
                }
            }
        }
        // Prepending shifts every original country down by commonList.size() positions; the index
        // pass below runs afterwards, so it sees the final positions.
        allCountries.addAll(0, commonList);

        // Records where each run of equal titles begins. Common copies keep their original titles,
        // so one title can begin two runs, and put keeps the later one. Example: commons CN (title
        // Z) at 0 and US (title M) at 1 put Z→0 and M→1, then the main Z run beginning at 240
        // replaces Z→0 with Z→240.
        for (int i = 0; i < allCountries.size(); i++) {
            String title = allCountries.get(i).title;
            CountryInfo lastInfo = i - 1 >= 0 ? allCountries.get(i - 1) : null;
            if (!(lastInfo == null ? "" : lastInfo.title).equals(title)) {
                alphabetIndex.put(title, i);
            }
        }
        // showingDefault is never changed in this class, so the grouped adapter receives the list;
        // the search adapter is filled only by onTextChanged.
        if (showingDefault) {
            defaultAdapter.setData(allCountries);
        } else {
            searchAdapter.setData(allCountries);
        }
    }

    /**
     * Reads the item from the parent's current adapter, so in search mode it returns the matched
     * row, and in default mode it may return a common copy with isCommon set.
     */
    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.proxy(new Object[] {parent, view, new Integer(position), new Long(id)}, this,
                changeQuickRedirect, false, 4705, new Class[] {AdapterView.class, View.class, Integer.class,
                        Long.class}, Void.class).isSupported) {
            return;
        }
        if (onCountryChosenListener != null) {
            onCountryChosenListener.onCountryChosen((CountryInfo) parent.getAdapter().getItem(position));
        }
        dismiss();
    }

    @Override // com.ralmevia.queen.login.areacode.ChooseCountryAutoComCell.OnTextChangedListener
    public void onTextChanged(String text) {
        if (PatchProxy.proxy(new Object[] {text}, this, changeQuickRedirect, false, 4706,
                new Class[] {String.class}, Void.class).isSupported) {
            return;
        }
        // Empty text restores the grouped list and the view shown with it. A non-empty query that
        // matches nothing leaves the previous adapter and results on screen.
        if (TextUtils.isEmpty(text)) {
            alphabetListView.c.setAdapter(defaultAdapter);
            alphabetListView.d.setVisibility(View.VISIBLE);
        } else {
            ArrayList<CountryInfo> searchResult = searchCountries(text);
            if (!CollectionUtils.isEmpty(searchResult)) {
                searchAdapter.setData(searchResult);
                alphabetListView.c.setAdapter(searchAdapter);
                alphabetListView.d.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does a case-sensitive substring match on name over allCountries and skips common copies, so
     * each country appears once, in file order. Example: "an" matches "Japan" and "Taiwan" but not
     * "ANDORRA".
     */
    private ArrayList<CountryInfo> searchCountries(String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {text}, this, changeQuickRedirect, false, 4707,
                new Class[] {String.class}, ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        ArrayList<CountryInfo> countries = new ArrayList();
        if (TextUtils.isEmpty(text)) {
            return countries;
        }
        for (CountryInfo country : allCountries) {
            if (country.name.contains(text)) {
                if (!country.isCommon) {
                    countries.add(country);
                }
            }
        }
        return countries;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {}

    /**
     * Called with the chosen CountryInfo just before the dialog dismisses, and only when a
     * listener has been set.
     */
    public static abstract interface OnCountryChosenListener {
        void onCountryChosen(CountryInfo countryInfo);
    }
}
