/*
 * Lets the user pick a hometown in two steps, using two instances of the same activity. Step 0
 * lists provinces. Choosing one starts a new instance at step 1 with that province and closes the
 * current one. Step 1 lists that province's cities. Choosing a city posts a ProfileChoice with the
 * province as label and the city as value on the default EventBus, then closes. Both steps load
 * district data through DistrictLoadTask and pass the adapter the entry saved in the current
 * user's info as the selected item.
 */
package com.ralmevia.queen.profile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.profile.adapter.HomeTownAdapter;
import com.ralmevia.queen.profile.entity.ChinaModel;
import com.ralmevia.queen.profile.entity.CityModel;
import com.ralmevia.queen.profile.entity.StateModel;
import com.ralmevia.queen.profile.model.ProfileChoice;
import com.ralmevia.queen.profile.task.AbsDistrictReadTask;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 家乡
 */
public class HomeTownActivity extends BaseActivity {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Extra keys. HOMETOWN_STEP takes 0 or 1, with 0 as the default. PROVINCE carries the province
   * chosen at step 0.
   */
  public static final String HOMETOWN_STEP = "HOMETOWN_STEP";
  public static final String PROVINCE = "PROVINCE";

  private RecyclerView recyclerView;
  /**
   * 0 lists provinces and 1 lists cities. Any other value loads the data but fills no list and
   * ignores taps.
   */
  private int step = 0;
  private String province;
  private HomeTownAdapter adapter;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3539, new Class[]{Bundle.class}, Void.class).isSupported)
      return;
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_hometown);
    if (getIntent() != null) {
      step = getIntent().getIntExtra(HOMETOWN_STEP, 0);
      province = getIntent().getStringExtra(PROVINCE);
    }
    setupStatusBar();
    loadDistricts();
  }

  private void setupStatusBar() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3540, new Class[0], Void.class).isSupported)
      return;
    initTitleBarView();
    mNavigationBarView.setTitle(AppContextHolder.getString(R.string.p_hometown));
    mNavigationBarView.setBackListener(() -> finish());
    recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    adapter = new HomeTownAdapter();
    // The adapter reports the name that was tapped, which at step 1 is a city even though it goes
    // to onProvinceSelected.
    adapter.setSelectListener(province -> onProvinceSelected(province));
    recyclerView.setAdapter(adapter);
  }

  private void onProvinceSelected(String name) {
    if (PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 3543, new Class[]{String.class}, Void.class).isSupported)
      return;
    if (step == 0) {
      Intent intent = new Intent(this, HomeTownActivity.class);
      intent.putExtra(HOMETOWN_STEP, 1);
      intent.putExtra(PROVINCE, name);
      startActivity(intent);
      // Because the province screen finishes here, going back from the city list leaves the picker
      // instead of returning to the provinces.
      finish();
    } else if (step == 1) {
      postHometownResult(province, name);
    }
  }

  private void postHometownResult(String province, String city) {
    if (PatchProxy.proxy(new Object[]{province, city}, this, changeQuickRedirect, false, 3541, new Class[]{String.class, String.class}, Void.class).isSupported)
      return;
    ProfileChoice profileChoice = new ProfileChoice();
    profileChoice.label = province;
    // For example, label "Sichuan" and value "Chengdu". The pair reaches subscribers only through
    // the EventBus.
    profileChoice.value = city;
    EventBus.getDefault().post(profileChoice);
    finish();
  }

  private void loadDistricts() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3542, new Class[0], Void.class).isSupported)
      return;
    // The task runs with no arguments. The adapter is filled only when onPostExecute delivers the
    // model.
    new DistrictLoadTask(this).execute(new Void[0]);
  }

  private class DistrictLoadTask extends AbsDistrictReadTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    DistrictLoadTask(Context context) {
      super(context);
    }

    @Override public void onPostExecute(ChinaModel model) {
      if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 3585, new Class[]{ChinaModel.class}, Void.class).isSupported)
        return;
      super.onPostExecute(model);
      // A null model leaves the list as the adapter was created.
      if (model == null)
        return;
      if (step == 0) {
        List<String> provinceData = new ArrayList<>();
        String selectedProvince = "";

        for (StateModel stateModel : model.state) {
          provinceData.add(stateModel.name);
        }

        // The selection comes from the user's back field. Without user info or back,
        // selectedProvince stays the empty string.
        if (QueenUserManager.getInstance().getUserInfo() != null && QueenUserManager.getInstance().getUserInfo().back != null) {
          selectedProvince = QueenUserManager.getInstance().getUserInfo().back.province;
        }

        adapter.setItems(provinceData, selectedProvince);
      } else if (step == 1) {
        String selectedCity = "";
        String selectedProvince = "";

        if (QueenUserManager.getInstance().getUserInfo() != null && QueenUserManager.getInstance().getUserInfo().back != null) {
          selectedProvince = QueenUserManager.getInstance().getUserInfo().back.province;
        }

        List<String> cityData = new ArrayList<>();
        for (StateModel stateModel : model.state) {
          // Matching ignores case, so a PROVINCE of "sichuan" matches a state named "Sichuan".
          // Every matching state adds its cities, and no match leaves cityData empty.
          if (province != null && province.equalsIgnoreCase(stateModel.name)) {
            for (CityModel cityModel : stateModel.city) {
              cityData.add(cityModel.name);
            }
          }
        }

        // A city is passed as selected only when the shown province equals the user's saved
        // province (case ignored), so a saved city is not marked under another province.
        if (province != null && province.equalsIgnoreCase(selectedProvince)
            && QueenUserManager.getInstance().getUserInfo().back != null) {
          selectedCity = QueenUserManager.getInstance().getUserInfo().back.city;
        }
        adapter.setItems(cityData, selectedCity);
      }
    }
  }
}
