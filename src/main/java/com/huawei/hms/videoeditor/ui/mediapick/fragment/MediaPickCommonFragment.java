/*
 * Hosts a media picker that shows a video or a picture child fragment in one container and swaps
 * them with show/hide transactions. Arguments read in initViews set the mode: action type, which
 * tabs are shown, multiple choice, the preselected list and the detail text. The header holds the
 * tabs, a rotation menu, a gallery title that opens a folder popup, and close, detail and confirm
 * buttons. Folder lists arrive from an activity-scoped MediaPickViewModel and are mirrored into
 * displayedItems for the popup. Selection state lives in the MediaPickManager singleton, which
 * exitPage clears before finishing the activity. initListeners needs titleClickListener and
 * mediaPopup from initViews, so it must run after it.
 */
package com.huawei.hms.videoeditor.ui.mediapick.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.base.fragment.BaseUiFragment;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.common.utils.AnimationUtils;
import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;
import com.huawei.hms.videoeditor.ui.common.utils.LanguageUtils;
import com.huawei.hms.videoeditor.ui.common.utils.MediaDataLoader;
import com.huawei.videoeditor.template.tool.support.SafeClickListener;
import com.huawei.hms.videoeditor.ui.common.view.RotationMenuPopup;
import com.huawei.hms.videoeditor.ui.mediaeditor.fold.FoldViewModel;
import com.huawei.hms.videoeditor.ui.mediaeditor.menu.EditMenuHelper;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.videoeditor.template.tool.support.DetailDialog;
import com.huawei.videoeditor.template.tool.support.MediaFolder;
import com.huawei.videoeditor.template.tool.support.MediaPickManager;
import com.huawei.videoeditor.template.tool.support.MediaPickPopup;
import com.huawei.videoeditor.template.tool.support.MediaPickViewModel;
import com.huawei.videoeditor.template.tool.support.MessageDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * UI fragment.
 */
public class MediaPickCommonFragment extends BaseUiFragment {
    /**
     * Index 0 is the video fragment and index 1 the picture fragment; selectedTab indexes into
     * this list.
     */
    private List<Fragment> fragments;

    /**
     * Child fragment manager captured in initViews and used by showFragmentAt; switchFragment
     * fetches its own.
     */
    private FragmentManager fragmentManager;

    /**
     * Updated from the gallery-mode LiveData; the folder observers use it to decide which list is
     * copied into displayedItems and pushed to an open popup.
     */
    boolean galleryMode = true;

    /**
     * Both titles are loaded from the same string resource in initViews.
     */
    String galleryTitle;

    String materialTitle;

    MediaPickViewModel pickViewModel;

    FoldViewModel foldViewModel;

    private RotationMenuPopup rotationMenu;

    TextView rotationSelectText;

    /**
     * Created in initViews and set to null in exitPage, so every later use checks for null first.
     */
    private MediaPickPopup mediaPopup = null;

    private List<MediaFolder> galleryItems;

    private List<MediaFolder> materialItems;

    /**
     * Folders handed to the popup; refilled from galleryItems or materialItems according to
     * galleryMode.
     */
    private List<MediaFolder> displayedItems;

    // 0 ; current pick video
    // 1 ; current pick image
    private int selectedTab = 0;

    /**
     * 0 and 1 style the gallery title as active; 2 styles the material title as active and hides
     * the tab row and rotation selector. Leaving mode 2 sets it back to selectedTab.
     */
    private int titleMode = 0;

    /**
     * 0 shows only the video tab, 1 shows only the picture tab and starts on the picture fragment,
     * and any other value shows both tabs.
     */
    private int showMediaType = 2;

    /**
     * Assigned in bindViews as a side effect of looking up the content container.
     */
    private int containerId;

    private DetailDialog detailDialog = null;

    /**
     * Read from the "action_type" argument. 1018 forces video-only without material, 1021 shows
     * the confirm button, and 1016 and 1021 change the content margin, the close and confirm
     * actions, and popup sizing.
     */
    private int actionType = 1001;

    private boolean multipleChoice = true;

    private boolean showMaterial = true;

    /**
     * While true, exitPage returns without dismissing anything or finishing the activity.
     */
    public boolean isLocked;

    /**
     * Shared selection holder; set to null by exitPage.
     */
    private MediaPickManager mediaManager;

    private ConstraintLayout choiceContainer;

    private FrameLayout contentContainer;

    private LinearLayout rotationSelectView;

    private TextView videoTab;

    private TextView pictureTab;

    private View videoIndicator;

    private View pictureIndicator;

    private ImageView closeButton;

    private ImageView detailButton;

    private ImageView confirmButton;

    TextView galleryTitleView;

    private TextView materialTitleView;

    private ImageView arrowIcon;

    /**
     * Makes the first gallery-mode emission use the string resource instead of galleryTitle.
     */
    private boolean isFirstLoad = true;

    private SafeClickListener titleClickListener;

    /**
     * Flipped by each title click while titleMode is not 2; togglePopup reads it to choose between
     * showing and dismissing.
     */
    boolean isPopupOpen = false;

    /**
     * Constructor
     */
    public MediaPickCommonFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place when the base implementation
        // runs.
        navigationBarColorRes = R.color.home_color_FF181818;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_media_pick_common;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    protected void bindViews(View view) {
        // The assignment inside the call stores containerId for the transactions in initViews and
        // switchFragment.
        contentContainer = view.findViewById(containerId = R.id.fragment_content_fragment_pick_common);
        closeButton = view.findViewById(R.id.iv_close_fragment_pick_common);
        detailButton = view.findViewById(R.id.iv_detail_fragment_pick_common);
        choiceContainer = view.findViewById(R.id.choice_video_picture_fragment_pick_common);
        videoTab = view.findViewById(R.id.tv_video_fragment_pick_common);
        pictureTab = view.findViewById(R.id.tv_picture_fragment_pick_common);
        videoIndicator = view.findViewById(R.id.indicator_video_fragment_pick_common);
        pictureIndicator = view.findViewById(R.id.indicator_picture_fragment_pick_common);
        rotationSelectView = view.findViewById(R.id.rotation_select_view_fragment_pick_common);
        rotationSelectText = view.findViewById(R.id.rotation_select_fragment_pick_common);
        galleryTitleView = view.findViewById(R.id.title_gallery_fragment_pick_common);
        arrowIcon = view.findViewById(R.id.iv_draw_fragment_pick_common);
        materialTitleView = view.findViewById(R.id.title_material_fragment_pick_common);
        confirmButton = view.findViewById(R.id.iv_certain_fragment_pick_common);
    }

    @Override
    protected void initViews() {
        mediaManager = MediaPickManager.getInstance();
        SafeBundle safeBundle = new SafeBundle(getArguments());
        actionType = safeBundle.getInt("action_type", actionType);
        showMediaType = safeBundle.getInt("showMediaType", showMediaType);
        multipleChoice = safeBundle.getBoolean("multipleChoice", multipleChoice);
        showMaterial = safeBundle.getBoolean("show_material", showMaterial);
        // This action type overrides the arguments: video only, and no material.
        if (actionType == 1018) {
            showMediaType = 0;
            showMaterial = false;
        }
        long duration = safeBundle.getLong("duration", 0);
        String pageId = safeBundle.getString("page_id", "");
        // For this page id the tab container loses its start margin and the rotation selector
        // loses its end margin.
        if (pageId.equals("Material_Pick")) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) choiceContainer.getLayoutParams();
            layoutParams.setMarginStart(0);
            FrameLayout.LayoutParams rotationParams = (FrameLayout.LayoutParams) rotationSelectView.getLayoutParams();
            rotationParams.setMarginEnd(0);
        }
        if (actionType == 1021) {
            confirmButton.setVisibility(View.VISIBLE);
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) contentContainer.getLayoutParams();
        // Only these two action types push the content down by 43dp; the params are written back
        // for every type.
        if (actionType == 1021 || actionType == 1016) {
            params.topMargin = DensityUtil.dp2px(43.0F);
        }
        contentContainer.setLayoutParams(params);
        // Passed unchanged to both child fragments; it is null when the argument is absent.
        ArrayList<MediaData> selectList = safeBundle.getParcelableArrayList("select_result");

        materialTitleView.setVisibility(View.GONE);
        String detail = safeBundle.getString("detail_text", "");
        // The dialog exists only with non-empty detail text; the detail button click returns while
        // it is null.
        if (TextUtils.isEmpty(detail)) {
            detailButton.setVisibility(View.INVISIBLE);
        } else {
            detailButton.setVisibility(View.VISIBLE);
            detailDialog = new DetailDialog(activity);
            detailDialog.setDetailText(detail);
        }

        mediaPopup = new MediaPickPopup(activity, actionType);

        galleryTitle = activity.getString(R.string.select_local_gallery_projects);
        materialTitle = activity.getString(R.string.select_local_gallery_projects);

        initRotationMenu();

        displayedItems = new ArrayList<>();
        galleryItems = new ArrayList<>();
        materialItems = new ArrayList<>();
        // Scoped to the activity, so the same instance is shared with other fragments of that
        // activity that ask for it.
        pickViewModel = new ViewModelProvider(activity, viewModelFactory).get(MediaPickViewModel.class);

        // Only the video fragment receives the duration argument.
        Fragment videoFragment = new PickVideoCommonFragment();
        Bundle videoArgs = new Bundle();
        videoArgs.putInt("action_type", actionType);
        videoArgs.putBoolean("multipleChoice", multipleChoice);
        videoArgs.putParcelableArrayList("select_result", selectList);
        videoArgs.putLong("duration", duration);
        videoFragment.setArguments(videoArgs);
        Fragment pictureFragment = new PickPictureCommonFragment();
        Bundle pictureArgs = new Bundle();
        pictureArgs.putInt("action_type", actionType);
        pictureArgs.putBoolean("multipleChoice", multipleChoice);
        pictureArgs.putParcelableArrayList("select_result", selectList);
        pictureFragment.setArguments(pictureArgs);
        fragments = new ArrayList<>();
        fragments.add(videoFragment);
        fragments.add(pictureFragment);
        fragmentManager = getChildFragmentManager();
        // Returning here skips creating titleClickListener and the first updateTabUi call, so the
        // title and arrow later receive a null listener.
        if (fragmentManager.isDestroyed()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // showMediaType 1 starts on the picture fragment; every other value starts on video.
        if (showMediaType == 1) {
            transaction.add(containerId, fragments.get(1));
            selectedTab = 1;
        } else {
            transaction.add(containerId, fragments.get(0));
            selectedTab = 0;
        }
        transaction.commit();

        titleMode = 0;
        // In material mode a click returns to the tab whose fragment was last selected; otherwise
        // it flips isPopupOpen and opens or closes the folder popup.
        titleClickListener = new SafeClickListener(v -> {
            if (titleMode == 2) {
                titleMode = selectedTab;
                choiceContainer.setVisibility(View.VISIBLE);
                rotationSelectView.setVisibility(View.VISIBLE);
                switchFragment(titleMode);
                updateTabUi();
            } else {
                isPopupOpen = !isPopupOpen;
                togglePopup();
            }
        });

        updateTabUi();
    }

    /**
     * Builds the rotation dropdown, shows its first item as the current text and opens the menu
     * when the selector is clicked. An empty string array leaves the text empty.
     */
    private void initRotationMenu() {
        String[] rotationItems = activity.getResources().getStringArray(R.array.rotation_menu);
        List<String> rotations = new ArrayList<>(Arrays.asList(rotationItems));
        rotationSelectText.setText(rotationItems.length > 0 ? rotationItems[0] : "");
        int popupMenuWidth;
        // The first call creates the popup and asks it for its width; later calls reuse the
        // measured width of the existing content view.
        if (rotationMenu == null) {
            rotationMenu = new RotationMenuPopup(activity, rotations, true);
            popupMenuWidth = rotationMenu.getPopupWidth();
        } else {
            popupMenuWidth = rotationMenu.getContentView().getMeasuredWidth();
        }
        rotationMenu.setOnItemSelectedListener(new RotationSelectListener(this, rotationItems));
        int finalPopupMenuWidth = popupMenuWidth;
        // The x offset aligns the menu's right edge with the selector's right edge plus 2px; with
        // a 300px menu and a 100px selector it is -300 + 100 + 2 = -198. A 60px-high selector
        // gives a y offset of 20.
        rotationSelectView.setOnClickListener(new SafeClickListener(view -> {
            // Posted so the menu is shown after the current frame; the activity is checked again
            // because it may be finishing by then.
            galleryTitleView.post(() -> {
                Activity currentActivity = getActivity();
                if (currentActivity == null || currentActivity.isFinishing() || rotationMenu == null
                    || rotationSelectView == null) {
                    return;
                }
                rotationMenu.showAsDropDown(rotationSelectView,
                    -finalPopupMenuWidth + rotationSelectView.getWidth() + 2, rotationSelectView.getHeight() - 40);
            });
            // Each click replaces the dismiss listener, which resets the window alpha to 1.0 when
            // the activity is still alive.
            rotationMenu.setOnDismissListener(() -> {
                if (isActivityAlive()) {
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    activity.getWindow().setAttributes(lp);
                }
            });
        }));
    }

    /**
     * Tells the view model whether video is selected, then styles the tabs, indicators and titles
     * from showMediaType, selectedTab and titleMode.
     */
    private void updateTabUi() {
        pickViewModel.setVideoSelected(selectedTab == 0);
        // In the single-type modes the other tab is removed and every indicator is hidden, so only
        // one plainly styled tab remains.
        if (showMediaType == 0) {
            arrowIcon.setSelected(false);
            galleryTitleView.setTextColor(ContextCompat.getColor(activity, R.color.tab_text_default_color));
            galleryTitleView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            materialTitleView.setVisibility(View.GONE);

            pictureTab.setVisibility(View.GONE);
            pictureIndicator.setVisibility(View.GONE);
            videoIndicator.setVisibility(View.GONE);
            videoTab.setTextColor(ContextCompat.getColor(context, R.color.translucent_white_90));
            videoIndicator.setVisibility(View.GONE);
            videoTab.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        } else if (showMediaType == 1) {
            arrowIcon.setSelected(false);
            galleryTitleView.setTextColor(ContextCompat.getColor(activity, R.color.tab_text_default_color));
            galleryTitleView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            materialTitleView.setVisibility(View.GONE);

            videoTab.setVisibility(View.GONE);
            videoIndicator.setVisibility(View.GONE);
            pictureTab.setTextColor(ContextCompat.getColor(context, R.color.translucent_white_90));
            pictureIndicator.setVisibility(View.GONE);
            pictureTab.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        } else {
            // With both tabs, the unselected indicator is INVISIBLE rather than GONE, so the row
            // keeps its layout when the selection changes.
            if (selectedTab == 0) {
                videoTab.setTextColor(ContextCompat.getColor(activity, R.color.tab_text_tint_color));
                videoIndicator.setVisibility(View.VISIBLE);
                pictureTab.setTextColor(ContextCompat.getColor(context, R.color.translucent_white_90));
                pictureIndicator.setVisibility(View.INVISIBLE);
            } else {
                videoTab.setTextColor(ContextCompat.getColor(activity, R.color.translucent_white_90));
                videoIndicator.setVisibility(View.INVISIBLE);
                pictureTab.setTextColor(ContextCompat.getColor(context, R.color.tab_text_tint_color));
                pictureIndicator.setVisibility(View.VISIBLE);
            }
            // titleMode 0 or 1 bolds and tints the gallery title and selects the arrow; mode 2
            // applies the same styling to the material title instead.
            if (titleMode == 1 || titleMode == 0) {
                galleryTitleView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                materialTitleView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                galleryTitleView.setTextColor(ContextCompat.getColor(activity, R.color.tab_text_tint_color));
                materialTitleView.setTextColor(ContextCompat.getColor(activity, R.color.tab_text_default_color));
                arrowIcon.setSelected(true);
            } else {
                galleryTitleView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                materialTitleView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                galleryTitleView.setTextColor(ContextCompat.getColor(activity, R.color.tab_text_default_color));
                materialTitleView.setTextColor(ContextCompat.getColor(activity, R.color.tab_text_tint_color));
                arrowIcon.setSelected(false);
            }
        }
    }

    @Override
    protected void initObservers() {
        // Must be ready before the confirm button or showPopup runs, since both read it without a
        // null check.
        foldViewModel = new ViewModelProvider(activity, viewModelFactory).get(FoldViewModel.class);
    }

    /**
     * init listener
     */
    @Override
    protected void initListeners() {
        // Title and arrow share one listener, so clicking either toggles the same popup state.
        galleryTitleView.setOnClickListener(titleClickListener);
        arrowIcon.setOnClickListener(titleClickListener);

        if (materialTitleView != null) {
            // Entering mode 2 hides the tab row and rotation selector; a repeat click while
            // already in mode 2 is ignored.
            materialTitleView.setOnClickListener(new SafeClickListener(v -> {
                if (titleMode == 2) {
                    return;
                }

                titleMode = 2;
                choiceContainer.setVisibility(View.GONE);
                rotationSelectView.setVisibility(View.GONE);
                switchFragment(titleMode);
                updateTabUi();
            }));
        }

        closeButton.setOnClickListener(new SafeClickListener(v -> {
            // For the embedded action types close shuts the edit menu keyed by the activity's
            // string form; other types go through handleBack.
            if (actionType == 1016 || actionType == 1021) {
                EditMenuHelper.getInstance(activity.toString()).closeMenu(true);
            } else {
                handleBack();
            }
        }));
        // 1016 behaves like a back press. 1021 copies the current selection and checks the fold
        // loading flag, which counts as false when its LiveData or value is null; other action
        // types do nothing.
        confirmButton.setOnClickListener(new SafeClickListener(v -> {
            if (actionType == 1016) {
                activity.onBackPressed();
            } else if (actionType == 1021) {
                List<MediaData> selected = mediaManager.getMediaList();
                ArrayList<MediaData> mediaList = new ArrayList<>(selected);
                boolean loading = false;
                MutableLiveData<Boolean> loadingData = foldViewModel.getLoadingLiveData();
                if (loadingData != null && loadingData.getValue() != null) {
                    loading = loadingData.getValue();
                }
                // Not loading: the copy is loaded through processSelected. Loading: the live
                // selection is posted to the fold view model, except when it is empty.
                if (!loading) {
                    processSelected(mediaList);
                } else {
                    if (selected.isEmpty()) {
                        return;
                    }
                    foldViewModel.postMediaList(selected);
                }
            }
        }));

        detailButton.setOnClickListener(new SafeClickListener(v -> {
            if (detailDialog == null || detailDialog.isShowing()) {
                return;
            }
            detailDialog.show();
        }));

        videoTab.setOnClickListener(new SafeClickListener(v -> {
            // switchFragment runs before selectedTab changes because it pauses getCurrentFragment,
            // which must still be the old tab.
            if (selectedTab != 0) {
                switchFragment(0);
                selectedTab = 0;
                updateTabUi();
            }
        }));

        pictureTab.setOnClickListener(new SafeClickListener(v -> {
            if (selectedTab != 1) {
                switchFragment(1);
                selectedTab = 1;
                updateTabUi();
            }
        }));
        mediaPopup.setCallback(new PopupDismissListener(this));

        if (isActivityAlive()) {
            // Registered with this fragment as lifecycle owner, so the callback follows the
            // fragment's lifecycle.
            activity.getOnBackPressedDispatcher()
                .addCallback(this, new BackPressCallback(this, true));
        }
    }

    @Override
    protected void initData() {
        // Requests the folders, then observes the gallery mode and the two folder lists. Each
        // observer rewrites the title or the cached lists.
        pickViewModel.loadFolders();
        pickViewModel.getGalleryModeData().observe(this, isGallery -> {
            galleryMode = isGallery;
            String title;
            // Example: the first emission with true shows the string resource and clears
            // isFirstLoad; later true emissions show galleryTitle, and false shows materialTitle.
            if (isGallery) {
                title = isFirstLoad
                    ? activity.getString(R.string.select_local_gallery_projects)
                    : galleryTitle;
            } else {
                title = materialTitle;
            }
            galleryTitleView.setText(title);
            if (isFirstLoad) {
                isFirstLoad = false;
            }
            if (displayedItems != null) {
                displayedItems.clear();
                displayedItems.addAll(isGallery ? galleryItems : materialItems);
            }
        });
        pickViewModel.getGalleryFolders().observe(this, folders -> {
            // Null or empty emissions are ignored, so the previous folders stay in place.
            if (folders == null || folders.size() <= 0) {
                return;
            }
            // The list is replaced only when it lacks some emitted folder, judged by MediaFolder
            // equality. With [A, B] cached, [A] changes nothing and [A, C] replaces it with [A,
            // C].
            if (galleryItems != null && !galleryItems.containsAll(folders)) {
                galleryItems.clear();
                galleryItems.addAll(folders);
            }
            // Outside gallery mode only the cache is updated; displayedItems and the popup keep
            // the material folders.
            if (!galleryMode) {
                return;
            }
            if (displayedItems != null && !displayedItems.containsAll(galleryItems)) {
                displayedItems.clear();
                displayedItems.addAll(galleryItems);
            }
            // An open popup is refreshed at once; a closed one picks up displayedItems the next
            // time showPopup runs.
            if (mediaPopup != null && mediaPopup.isShowing()) {
                mediaPopup.setFolders(galleryItems);
            }
        });

        pickViewModel.getMaterialFolders().observe(this, folders -> {
            // Mirrors the gallery observer with material folders, refreshing the popup and
            // displayedItems only when gallery mode is off.
            if (folders == null || folders.size() <= 0) {
                return;
            }
            if (materialItems != null && !materialItems.containsAll(folders)) {
                materialItems.clear();
                materialItems.addAll(folders);
            }
            if (galleryMode) {
                return;
            }
            if (displayedItems != null && !displayedItems.containsAll(materialItems)) {
                displayedItems.clear();
                displayedItems.addAll(materialItems);
            }
            if (mediaPopup != null && mediaPopup.isShowing()) {
                mediaPopup.setFolders(materialItems);
            }
        });
    }

    final void handleBack() {
        // With pickMode 1 and a non-empty selection the user is asked to confirm leaving;
        // otherwise the page exits at once.
        if (mediaManager != null && mediaManager.pickMode == 1
            && mediaManager.getMediaList().size() > 0) {
            showCancelDialog();
        } else {
            exitPage();
        }
    }

    /**
     * Dismisses open dialogs, drops them, clears and resets the singleton's selection, and
     * finishes the activity. Later showPopup calls return early because mediaPopup is null.
     */
    final void exitPage() {
        if (isLocked) {
            return;
        }
        if (detailDialog != null && detailDialog.isShowing()) {
            detailDialog.dismiss();
        }
        if (mediaPopup != null && mediaPopup.isShowing()) {
            mediaPopup.dismiss();
        }
        detailDialog = null;
        mediaPopup = null;

        if (mediaManager != null) {
            mediaManager.clearAll();
            mediaManager.resetSelection();
            mediaManager = null;
        }
        if (activity != null) {
            activity.finish();
        }
    }

    final void togglePopup() {
        // Opening rotates the arrow from 0 to 180 degrees; closing rotates it from 180 to 360 only
        // when the popup was actually showing.
        if (isPopupOpen) {
            showPopup();
            rotateArrow(false);
        } else {
            if (mediaPopup != null && mediaPopup.isShowing()) {
                mediaPopup.dismiss();
                rotateArrow(true);
            }
        }
    }

    /**
     * Sizes the folder popup below the title and shows it on the next frame; it returns when the
     * popup is missing or showing, or when there is no list or activity.
     */
    public void showPopup() {
        if (mediaPopup == null || mediaPopup.isShowing()) {
            return;
        }
        if (displayedItems == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        mediaPopup.setFolders(displayedItems);
        int popupHeight;
        // Embedded types fill the fragment width. Height = view height + getMode() - title bottom
        // + 17dp; with 1200, 0 and 100 at density 3 that is 1200 - 100 + 51 = 1151.
        if (actionType == 1016 || actionType == 1021) {
            View content = getView();
            if (content == null) {
                return;
            }
            int top = content.getHeight();
            int mode = foldViewModel.getMode();
            top += mode;
            popupHeight = top - galleryTitleView.getBottom();
            popupHeight += DensityUtil.dp2px(17.0F);
            int width = content.getWidth();
            mediaPopup.setWidth(width);
            mediaPopup.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.color.color_ff1a1a1a));
        } else {
            // Other types use the visible window frame: a 2000px frame with the title bottom at
            // 150 gives 1850.
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            popupHeight = frame.height() - galleryTitleView.getBottom();
            mediaPopup.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.color.home_color_FF181818));
        }
        mediaPopup.setHeight(popupHeight);
        galleryTitleView.post(() -> {
            Activity currentActivity = getActivity();
            if (currentActivity == null || currentActivity.isFinishing() || mediaPopup == null) {
                return;
            }
            // The x offset pulls the popup to the fragment's left edge, and the -17dp y offset
            // matches the 17dp added to its height.
            if (actionType == 1016 || actionType == 1021) {
                int startX = galleryTitleView.getLeft();
                int startY = DensityUtil.dp2px(17.0F);
                mediaPopup.showAsDropDown(galleryTitleView, -startX, -startY);
            } else {
                mediaPopup.showAsDropDown(galleryTitleView);
            }
        });
    }

    /**
     * Shows a confirmation with empty title and message; the cancel label is upper-cased with the
     * English locale when the app language is "en".
     */
    private void showCancelDialog() {
        if (activity == null) {
            return;
        }
        MessageDialog messageDialog = new MessageDialog(activity);
        Context context = getContext();
        String cancelText = "";
        if (context != null) {
            cancelText = "en".equals(LanguageUtils.getLanguage())
                ? context.getString(R.string.video_edit_export_cancel).toUpperCase(Locale.ENGLISH)
                : context.getString(R.string.video_edit_export_cancel);
        }
        messageDialog.showMessage("", "", cancelText);
        messageDialog.setCallback(new ExportCancelListener(this));
    }

    /**
     * selectedTab must be 0 or 1 for this lookup to succeed.
     */
    public Fragment getCurrentFragment() {
        return fragments.get(selectedTab);
    }

    /**
     * Calls onPause and onResume directly on the child fragments and adds the target the first
     * time it is used. commitAllowingStateLoss keeps the commit from throwing after state has been
     * saved.
     */
    public void switchFragment(int position) {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.isDestroyed()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        getCurrentFragment().onPause();
        Fragment nextFragment = fragments.get(position);
        if (nextFragment.isAdded()) {
            nextFragment.onResume();
        } else {
            transaction.add(containerId, nextFragment);
        }
        showFragmentAt(position);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Commits one show or hide transaction per child: the fragment at position is shown and every
     * other one is hidden.
     */
    protected void showFragmentAt(int position) {
        if (fragmentManager.isDestroyed()) {
            return;
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (position == i) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.hide(fragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1000 with RESULT_OK, a current media item with index 0 is added to the
        // selection; any other index only notifies the listeners.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                MediaData currentMedia = mediaManager.getCurrentMedia();
                if (currentMedia.getIndex() == 0) {
                    mediaManager.addMedia(activity, currentMedia);
                } else {
                    mediaManager.notifyDataListeners(currentMedia);
                }
            }
        }
    }

    private void rotateArrow(boolean isFold) {
        // Pivot is the icon's centre; fillAfter keeps the final angle after the 100 ms animation.
        float pivotX = AnimationUtils.divide(arrowIcon.getWidth(), 2f);
        float pivotY = AnimationUtils.divide(arrowIcon.getHeight(), 2f);
        float fromDegree = isFold ? 180 : 0;
        float toDegree = isFold ? 360 : 180;
        final RotateAnimation rotate = new RotateAnimation(fromDegree, toDegree, pivotX, pivotY);
        rotate.setDuration(100);
        rotate.setFillAfter(true);
        arrowIcon.startAnimation(rotate);
    }

    private void processSelected(ArrayList<MediaData> mediaList) {
        if (activity == null) {
            return;
        }
        // No loading happens without an activity or for a null or empty list; otherwise the loader
        // gets a callback tied to this fragment and the list.
        if (mediaList == null || mediaList.size() <= 0) {
            return;
        }
        MediaDataLoader loader = new MediaDataLoader(activity);
        loader.loadMedia(mediaList, new MediaLoadCallback(this, mediaList));
    }
}
