/*
 * Hosts the supplier screen: a title bar whose left button calls MainActivity.search(), a
 * horizontally scrolling RadioGroup of five tabs and a ViewPager of five GysItemFragment pages.
 * Two listeners keep tabs and pages in step. onPageSelected checks the radio for the shown page.
 * onCheckedChanged, fired by that check or by a tap, enlarges the chosen tab, scrolls it into view
 * and selects the matching page. Checking an already checked button, or selecting the page already
 * shown, raises no further callback, so the two listeners do not loop. The mapping is storage to
 * page 0, gysml to 1, cxjl to 2, jd to 3 and black to 4.
 */
package fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseFragment;

import com.plap.zh.jdcg.R;

import java.util.ArrayList;
import java.util.List;

import ui.MainActivity;

public class GysFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    private View view;
    private RadioGroup radioGroup;
    private RadioButton gysml_radio, storage_radio, cxjl_radio, jd_radio, black_radio;
    public RelativeLayout rl_title, btn_back;
    public TextView barname;
    private ViewPager viewPager;
    /**
     * Page instances in pager order; getItem hands these out instead of building new ones.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;
    private HorizontalScrollView mHorizontalScrollView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gys;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        this.view = view;
        rl_title = (RelativeLayout)view.findViewById(R.id.rl_title);
        btn_back = (RelativeLayout)view.findViewById(R.id.btn_back);
        barname =  (TextView)view.findViewById(R.id.barname);
        barname.setText("供应商");
        // The button in the title bar's back slot opens search through the hosting activity, so
        // this fragment must sit in MainActivity or the cast throws.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).search();
            }
        });
        mHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.mHorizontalScrollView);
        radioGroup = (RadioGroup) view.findViewById(R.id.gg_radiogroup);
        radioGroup.setOnCheckedChangeListener(this);
        gysml_radio = (RadioButton) view.findViewById(R.id.gysml_radio);
        storage_radio = (RadioButton) view.findViewById(R.id.storage_radio);
        cxjl_radio = (RadioButton) view.findViewById(R.id.cxjl_radio);
        jd_radio = (RadioButton) view.findViewById(R.id.jd_radio);
        black_radio = (RadioButton) view.findViewById(R.id.black_radio);
        viewPager = (ViewPager) view.findViewById(R.id.gg_viewPager);
        viewPager = (ViewPager) view.findViewById(R.id.gg_viewPager);
        // In each page's arguments, the first number is the id sent with that page's request and
        // the second is the type handed to its list adapter; the two one-argument pages keep type
        // 0. The order here fixes which tab each page belongs to; for example, the storage tab
        // shows GysItemFragment(6,1) at index 0.
        fragmentList.add(new GysItemFragment(6,1));
        fragmentList.add(new GysItemFragment(1,1));
        fragmentList.add(new GysItemFragment(2));
        fragmentList.add(new GysItemFragment(3));
        fragmentList.add(new GysItemFragment(5,1));
        // Built on the child fragment manager so the pages belong to this fragment rather than to
        // the activity.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the shown one. Pages further away have their views
        // released by the adapter and rebuilt when the user returns.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
        // Swipes reach the tabs only through this listener. It checks the radio, and the check
        // callback then resizes the text and scrolls the strip.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions outside 0 to 4 match no case and leave the tabs unchanged; with five
                // pages none occur.
                switch (position) {
                    case 0:
                        storage_radio.setChecked(true);
                        break;
                    case 1:
                        gysml_radio.setChecked(true);
                        break;
                    case 2:
                        cxjl_radio.setChecked(true);
                        break;
                    case 3:
                        jd_radio.setChecked(true);
                        break;
                    case 4:
                        black_radio.setChecked(true);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Looks the checked button up again from the group and scrolls the strip so its left edge
        // sits 100 px from the strip's left side. For a tab at left 350 the target is 250; the
        // first tab's -100 is held at 0 by the scroll view.
        int RadiobuttonId = group.getCheckedRadioButtonId();
        RadioButton bt = (RadioButton) group.findViewById(RadiobuttonId);
        int position = group.indexOfChild(bt);
        mHorizontalScrollView.smoothScrollTo(bt.getLeft() - 100, 0);
        // Each case enlarges the selected tab to px44, resets the other four to px40 and shows the
        // matching page.
        switch (checkedId) {
            case R.id.storage_radio:
                storage_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px44));
                black_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                cxjl_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                jd_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                gysml_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                // The page index in each case must match the fragmentList order and the
                // onPageSelected cases, or tab and page drift apart.
                viewPager.setCurrentItem(0);
                break;
            case R.id.gysml_radio:
                gysml_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px44));
                cxjl_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                jd_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                storage_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                black_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                viewPager.setCurrentItem(1);
                break;
            case R.id.cxjl_radio:
                gysml_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                cxjl_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px44));
                jd_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                storage_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                black_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                viewPager.setCurrentItem(2);
                break;
            case R.id.jd_radio:
                gysml_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                cxjl_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                jd_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px44));
                storage_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                black_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                viewPager.setCurrentItem(3);
                break;
            case R.id.black_radio:
                storage_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                black_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px44));
                cxjl_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                jd_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                gysml_radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px40));
                viewPager.setCurrentItem(4);
                break;
        }
    }
}
