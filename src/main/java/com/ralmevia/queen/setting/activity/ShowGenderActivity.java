/*
 * Lets the user pick one of three gender options and returns the choice to the caller. onCreate
 * reads the current code from the GENDER extra, builds a GeneralPresenter bound to this view and
 * marks the matching row. Tapping a row passes its code to the presenter, and the screen closes
 * only through the finishThis callback. That callback returns the code under GENDER with the
 * result code -1.
 */
package com.ralmevia.queen.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.setting.SettingContract;
import com.ralmevia.queen.setting.entity.SettingEntity;
import com.ralmevia.queen.setting.presenter.GeneralPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShowGenderActivity extends BaseActivity implements View.OnClickListener, SettingContract.SettingView {

    public static ChangeQuickRedirect changeQuickRedirect;

    private RelativeLayout maleLayout;

    private RelativeLayout femaleLayout;

    private RelativeLayout allLayout;

    private QueenTitleBar titleBar;

    private ImageView maleSelectImg;

    private ImageView femaleSelectImg;

    private ImageView allSelectImg;

    /**
     * Code 0 marks the female row, 1 the male row and 2 the all row; any other value marks none.
     */
    private int gender;

    private SettingContract.SettingPageActions presenter;

    /**
     * The same key names both the incoming extra and the extra in the returned result.
     */
    public static final String GENDER = "gender";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4319, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_gender);
        if (getIntent() != null) {
            // getIntExtra defaults to 0, so a missing extra selects the female row.
            gender = getIntent().getIntExtra(GENDER, 0);
        }
        // The presenter is created before the views are bound and keeps this activity as its view.
        presenter = new GeneralPresenter(this);
        setupStatusBar();
        refreshSelection();
    }

    private void setupStatusBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4320, new Class[0], Void.class).isSupported) {
            return;
        }
        titleBar = (QueenTitleBar) findViewById(com.wellara.assassin.R.id.title_bar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        maleSelectImg = (ImageView) findViewById(R.id.male_select_img);
        femaleSelectImg = (ImageView) findViewById(R.id.female_select_img);
        allSelectImg = (ImageView) findViewById(R.id.all_select_img);
        maleLayout = (RelativeLayout) findViewById(R.id.male_layout);
        maleLayout.setOnClickListener(this);
        femaleLayout = (RelativeLayout) findViewById(R.id.female_layout);
        femaleLayout.setOnClickListener(this);
        allLayout = (RelativeLayout) findViewById(R.id.all_layout);
        allLayout.setOnClickListener(this);
    }

    /**
     * Hides all three checkmarks, then shows the one matching gender. For example, gender 3 leaves
     * all three hidden.
     */
    private void refreshSelection() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4321, new Class[]{}, Void.class).isSupported) {
            return;
        }
        maleSelectImg.setVisibility(View.GONE);
        femaleSelectImg.setVisibility(View.GONE);
        allSelectImg.setVisibility(View.GONE);
        if (gender == 0) {
            femaleSelectImg.setVisibility(View.VISIBLE);
        } else if (gender == 1) {
            maleSelectImg.setVisibility(View.VISIBLE);
        } else if (gender == 2) {
            allSelectImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4322, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }

        switch (v.getId()) {
            case R.id.male_layout: {
                selectGender(1);
                break;
            }
            case R.id.female_layout: {
                selectGender(0);
                break;
            }
            case R.id.all_layout: {
                selectGender(2);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * The parameter shadows the field. Neither the gender field nor the checkmarks change here;
     * the code only goes to the presenter's onSoundChanged.
     */
    private void selectGender(int gender) {
        if (PatchProxy.proxy(new Object[]{gender}, this, changeQuickRedirect, false, 4323, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }

        // The presenter field is read into a local once, then null-checked, so a null presenter
        // makes the tap do nothing.
        final SettingContract.SettingPageActions presenter = this.presenter;
        if (presenter != null) {
            presenter.onSoundChanged(gender);
        }
    }

    @Override
    public void finishThis(int gender) {
        if (PatchProxy.proxy(new Object[]{gender}, this, changeQuickRedirect, false, 4324, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(GENDER, gender);
        // -1 is Activity.RESULT_OK, so the caller reads the GENDER extra as a successful choice.
        setResult(-1, intent);
        finish();
    }

    @Override
    public void refresh(SettingEntity viewModel) {

    }
}
