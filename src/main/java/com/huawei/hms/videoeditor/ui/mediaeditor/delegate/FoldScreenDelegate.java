/*
 * Drives the video editor screen's split layout: it places the play area, menu and a motion scene
 * around a guideline, then re-lays them whenever the fold state changes. Media dropped onto the
 * play area, or sent as drag events through the fold view model, go to the main lane (code 1021)
 * or a picture-in-picture lane (code 1016). The media picker opens as its own activity, or in
 * place as a fragment with the motion layout expanded. A settings observer reapplies the fold
 * state when the navigation bar setting changes. bindListeners and observeViewModels use fields
 * that findViews and initViewModels set, so those two must run first.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.delegate;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.DragEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.EditorManager;
import com.huawei.hms.videoeditor.ui.common.bean.Constant;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;
import com.huawei.hms.videoeditor.ui.common.utils.ToastUtil;
import com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil;
import com.huawei.hms.videoeditor.ui.common.utils.DeviceUtil;
import com.huawei.hms.videoeditor.ui.mediaeditor.VideoClipsActivity;
import com.huawei.hms.videoeditor.ui.mediaeditor.delegate.base.ActivityDelegate;
import com.huawei.hms.videoeditor.ui.mediaeditor.entry.FromModeManager;
import com.huawei.hms.videoeditor.ui.mediaeditor.fold.BooleanListener;
import com.huawei.hms.videoeditor.ui.mediaeditor.fold.FoldViewModel;
import com.huawei.hms.videoeditor.ui.mediaeditor.materialedit.MaterialEditViewModel;
import com.huawei.hms.videoeditor.ui.mediaeditor.menu.EditMenuHelper;
import com.huawei.hms.videoeditor.ui.mediaeditor.menu.MenuFragment;
import com.huawei.hms.videoeditor.ui.mediaeditor.menu.MenuItemInfo;
import com.huawei.hms.videoeditor.ui.mediaeditor.menu.MenuViewModel;
import com.huawei.hms.videoeditor.ui.mediaeditor.menu.AssetViewModel;
import com.huawei.hms.videoeditor.ui.mediaeditor.menu.TopNavBarFragment;
import com.huawei.hms.videoeditor.ui.mediapick.activity.MediaPickActivity;
import com.huawei.hms.videoeditor.ui.mediapick.fragment.MediaPickRootFragment;
import com.huawei.videoeditor.template.tool.support.ToolUtils;
import com.huawei.videoeditor.template.tool.support.EditViewModel;
import com.huawei.videoeditor.template.tool.support.EditorOperator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class FoldScreenDelegate extends ActivityDelegate {
  /**
   * Splits the play area from the menu below it; updateGuideline sets its percent, and the folded
   * layout pushes it to 1.0.
   */
  private Guideline guideline;

  private ConstraintLayout editPlayLayout;

  /**
   * Package-visible so FoldTransitionListener can read it; it holds the last setExpanded request,
   * set before the transition runs rather than when it ends.
   */
  boolean expanded = false;

  /**
   * Mirrors the fold view model's loading data; while true, a main-lane drop goes straight into
   * the media list instead of through addPipOrReplaceItem.
   */
  private boolean pickerActive = false;

  /**
   * Last fold state applied, kept so refreshFoldState and the settings observer can apply it
   * again.
   */
  private boolean folded = false;

  /**
   * Handed to EditMenuHelper in bindListeners, and only when the menu fragment was found.
   */
  BooleanListener foldCallback = new FoldDelegateCallback(this);

  private NavigationBarObserver navigationObserver;

  private MotionLayout motionLayout;

  MaterialEditViewModel materialEditViewModel;

  MenuFragment menuFragment;

  private AssetViewModel assetViewModel;

  private MenuViewModel menuViewModel;

  private FoldViewModel foldViewModel;

  private TopNavBarFragment topNavBarFragment;
  /**
   * Set only while openMediaPicker shows the picker in place, and cleared by FoldDelegateCallback
   * on a false value; every use checks it for null.
   */
  MediaPickRootFragment mediaPickFragment;
  private EditViewModel editorViewModel;

  /**
   * Last value read from the global navigationbar_is_min setting; NavigationBarObserver compares
   * against it to skip unrelated setting changes.
   */
  private int navigationBarMin;

  public FoldScreenDelegate(AppCompatActivity activity) {
    super(activity);
  }

  @Override
  protected void findViews() {
    guideline = (Guideline) findView(R.id.guideline);
    motionLayout = (MotionLayout) findView(R.id.motion_layout);
    editPlayLayout = (ConstraintLayout) findView(R.id.id_edit_play_layout);

    // Each fragment is kept only if it has the expected type, so either field can stay null and
    // later code checks for that.
    FragmentManager fm = activity.getSupportFragmentManager();
    Fragment fragment = fm.findFragmentById(R.id.id_menu_fragment);
    if (fragment instanceof MenuFragment) {
      menuFragment = (MenuFragment) fragment;
    }
    Fragment navBarFragment = fm.findFragmentById(R.id.id_top_nav_bar_fragment);
    if (navBarFragment instanceof TopNavBarFragment) {
      topNavBarFragment = (TopNavBarFragment) navBarFragment;
    }
    // Needs guideline, found above, so it must come after the view lookups.
    updateGuideline();
  }

  @Override
  protected void initViewModels() {
    // Every view model comes from a provider scoped to the activity, so each instance is shared
    // with anything else that asks that activity for the same class.
    menuViewModel = new ViewModelProvider(activity).get(MenuViewModel.class);
    editorViewModel = new ViewModelProvider(activity).get(EditViewModel.class);
    materialEditViewModel = new ViewModelProvider(activity).get(MaterialEditViewModel.class);
    assetViewModel = new ViewModelProvider(activity).get(AssetViewModel.class);
    foldViewModel = new ViewModelProvider(activity).get(FoldViewModel.class);
    // Built on the main looper, so onChange runs on the UI thread, where it may touch views.
    navigationObserver = new NavigationBarObserver(activity, this, new Handler(activity.getMainLooper()));
    // The starting value for the observer's comparison; it reads 0 when the setting is absent.
    navigationBarMin = Settings.Global.getInt(activity.getContentResolver(), "navigationbar_is_min", 0);
  }

  @Override
  protected void bindListeners() {
    // Returning true for every event keeps the layout receiving the drag through to ACTION_DROP,
    // since Android stops sending events to a view that returns false when the drag starts.
    editPlayLayout.setOnDragListener((v, event) -> {
      if (event.getAction() == DragEvent.ACTION_DROP) {
        handleFoldDrop(event);
      }
      return true;
    });

    motionLayout.addTransitionListener(new FoldTransitionListener(this));
    if (menuFragment != null) {
      EditMenuHelper.getInstance(activity.toString()).setFoldListener(foldCallback);
    }
    // Watches the whole Global settings URI with descendants, so the observer fires on any global
    // setting change; onDestroy unregisters it.
    activity.getContentResolver().registerContentObserver(Settings.Global.CONTENT_URI, true,
        navigationObserver);
  }

  @Override
  protected void observeViewModels() {
    menuViewModel.getFoldScreenState().observe(activity, b -> applyFoldState(b));
    // Down-sampled media are recorded with the editor's operator before they join the asset list,
    // then any in-place picker refreshes its selection; nothing happens without an editor.
    foldViewModel.getDownSampledLiveData().observe(activity, mediaDataList -> {
      if (mediaDataList == null) return;
      HuaweiVideoEditor editor = EditorManager.getInstance().getEditor(activity);
      if (editor == null) return;
      EditorOperator.getInstance(editor).addOperation(1, 1002);
      assetViewModel.addMediaList(mediaDataList);
      if (mediaPickFragment != null) {
        mediaPickFragment.refreshSelection();
      }
    });
    // Read by handleFoldDrop to choose between the main-lane paths.
    foldViewModel.getLoadingLiveData().observe(activity, pickerActive -> this.pickerActive = pickerActive);
    // Drag events relayed by the view model take the same path as drops on the play layout.
    foldViewModel.getDragEventLiveData().observe(activity, this::handleFoldDrop);
    // Compressed media join the picture-in-picture list as a whole, then each non-null item is
    // added as a picture-in-picture asset and every asset created is reported to the menu.
    foldViewModel.getCompressedMediaLiveData().observe(activity, mediaDataList -> {
      if (mediaDataList == null) return;
      FromModeManager.getInstance().addPipMediaDataList(mediaDataList);

      for (MediaData mediaData : mediaDataList) {
        if (mediaData == null) continue;
        HVEAsset asset = assetViewModel.addPipMedia(mediaData);
        if (asset != null && menuFragment != null) {
          menuFragment.onAssetAdded(asset);
        }
      }
    });
    // Unlike the down-sampled observer, this one does nothing unless the in-place picker is open,
    // and it also records the list with FromModeManager.
    foldViewModel.getMediaListLiveData().observe(activity, mediaDataList -> {
      if (mediaDataList == null) return;
      if (assetViewModel == null || editorViewModel == null) return;
      if (mediaPickFragment == null) return;

      HuaweiVideoEditor editor = EditorManager.getInstance().getEditor(activity);
      if (editor == null) return;
      EditorOperator.getInstance(editor).addOperation(1, 1002);
      assetViewModel.addMediaList(mediaDataList);
      FromModeManager.getInstance().addMediaDataList(activity, mediaDataList);
      mediaPickFragment.refreshSelection();
    });
  }

  @Override
  protected void onResume() {
  }

  @Override
  public void onDestroy() {
    // Nulling the field after unregistering makes a second call do nothing.
    if (navigationObserver != null) {
      activity.getContentResolver().unregisterContentObserver(navigationObserver);
      navigationObserver = null;
    }
  }

  /**
   * Both branches rebuild the play layout's constraints from scratch and end with updateScene, so
   * the motion scene picks up whatever was just set.
   */
  private void applyFoldState(boolean isFolded) {
    folded = isFolded;
    if (isFolded) {
      guideline.setGuidelinePercent(1.0f);
      if (menuFragment != null) {
        menuFragment.setMenuVisible(false);
      }
      // Size 0 by 0 means match constraints, and 0 as a target is the parent, so the play layout
      // fills the parent on all four sides.
      ConstraintLayout.LayoutParams layoutParams =
          new ConstraintLayout.LayoutParams(0, 0);
      layoutParams.startToStart = 0;
      layoutParams.endToEnd = 0;
      layoutParams.topToTop = 0;
      layoutParams.bottomToBottom = 0;
      editPlayLayout.setPadding(0, 0, 0, 0);
      editPlayLayout.setLayoutParams(layoutParams);
      editorViewModel.setSelectedUuid("");
      // Snaps the motion layout to its start without animating, matching the full-screen play
      // area.
      if (expanded && motionLayout != null) {
        motionLayout.setProgress(0.0f);
      }
    } else {
      updateGuideline();
      if (menuFragment != null) {
        menuFragment.setMenuVisible(true);
      }
      // The nav bar is updated only when the menu exists and its item list is empty rather than
      // null.
      if (menuFragment != null && menuFragment.getMenuItems() != null && menuFragment.getMenuItems().isEmpty() && topNavBarFragment != null) {
        topNavBarFragment.updateNavBar(false);
      }
      if (Constant.Counter.count != 0) {
        Constant.Counter.count = 0;
        SmartLog.d("FoldScreenDelegate", "INTENT_WHERE_FROM B0");
      }
      ConstraintLayout.LayoutParams layoutParams =
          new ConstraintLayout.LayoutParams(0, 0);
      // Unfolded, the play layout runs from the end of the fold fragment to the parent's end and
      // from the top down to the guideline, below a 56dp top padding.
      layoutParams.startToEnd = R.id.id_edit_fold_fragment;
      layoutParams.endToEnd = 0;
      layoutParams.topToTop = 0;
      layoutParams.bottomToTop = R.id.guideline;
      editPlayLayout.setPadding(0, DensityUtil.dip2Px(activity, 56), 0, 0);
      editPlayLayout.setLayoutParams(layoutParams);
      // Snaps to the end state when expanded, the reverse of the folded branch.
      if (expanded && motionLayout != null) {
        motionLayout.setProgress(1);
      }
    }
    updateScene();
  }

  /**
   * The motion layout places its children by its scene's constraint sets, which read the guideline
   * and the play layout from the layout once: they take them again as they are set now.
   */
  private void updateScene() {
    ConstraintSet current = new ConstraintSet();
    // Cloning reads the children's current layout params, including those just set above.
    current.clone(motionLayout);
    for (int id : motionLayout.getConstraintSetIds()) {
      for (int view : new int[] {R.id.guideline, R.id.id_edit_play_layout}) {
        // Copies only the layout block of the guideline and play layout into every constraint set
        // of the scene, leaving the other views' constraints as they were.
        motionLayout.getConstraintSet(id).getConstraint(view).layout.copyFrom(current.getConstraint(view).layout);
      }
    }
    // Applies the updated set for the current state at once.
    motionLayout.updateState();
  }

  private void handleFoldDrop(DragEvent event) {
    if (event == null || foldViewModel == null) return;
    Object localState = event.getLocalState();
    // The drag's local state picks the action; only the Integers 1016 and 1021 are kept, so a
    // local state of 7, a string or none at all becomes 1021.
    int action = 1021;
    if (localState instanceof Integer) {
      action = (int) localState;
      if (action != 1016 && action != 1021) {
        action = 1021;
      }
    }
    // A drop with no editor or no parsed media is logged and dropped before either action runs.
    List<MediaData> mediaDataList = foldViewModel.parseDragEvent(activity, event);
    HuaweiVideoEditor editor = EditorManager.getInstance().getEditor(activity);
    if (editor == null || mediaDataList == null || mediaDataList.isEmpty()) {
      SmartLog.e(
          "FoldScreenDelegate", "handleFoldMedia editor is null or mediaDataList unValid");
      return;
    }
    if (action == 1021) {
      // The copy goes to addPipOrReplaceItem with a null single item; while the picker is loading,
      // the media instead go straight to the asset list and FromModeManager, then the picker
      // refreshes.
      ArrayList<MediaData> items = new ArrayList<>(mediaDataList);
      if (!pickerActive) {
        if (foldViewModel != null) {
          foldViewModel.addPipOrReplaceItem(activity, null, items, 1021);
        }
      } else {
        assetViewModel.addMediaList(mediaDataList);
        FromModeManager.getInstance().addMediaDataList(activity, mediaDataList);
        if (mediaPickFragment != null) {
          mediaPickFragment.refreshSelection();
        }
      }
    } else if (action == 1016) {
      // Lane room is checked once for the whole list; if there is room, each item is then sent on
      // its own with code 1016.
      boolean couldAddLane = ToolUtils.canAddVideoLane(editor);
      if (!couldAddLane) {
        ToastUtil.makeText(activity, activity.getString(R.string.pip_lane_out_of_size), Toast.LENGTH_SHORT)
            .show();
      } else {
        for (MediaData mediaData : mediaDataList) {
          if (foldViewModel != null) {
            foldViewModel.addPipOrReplaceItem(activity, mediaData, null, 1016);
          }
        }
      }
    }
  }

  /**
   * A single-item form of the 1016 drop path: the editor and lane checks run, and may show a
   * toast, before the view model is checked for null.
   */
  public void addFoldPipItem(MediaData mediaData) {
    HuaweiVideoEditor editor = EditorManager.getInstance().getEditor(activity);
    if (editor == null) {
      SmartLog.e("FoldScreenDelegate", "addFoldPipItem editor is null");
      return;
    }
    boolean couldAddLane = ToolUtils.canAddVideoLane(editor);
    if (!couldAddLane) {
      ToastUtil.makeText(activity, activity.getString(R.string.pip_lane_out_of_size), Toast.LENGTH_SHORT)
          .show();
      return;
    }
    if (foldViewModel == null) return;
    foldViewModel.addPipOrReplaceItem(activity, mediaData, null, 1016);
  }

  public void openMediaPicker() {
    Intent intent = new Intent(activity, MediaPickActivity.class);
    // The main lane's current video and image media go to the picker under select_result.
    ArrayList<MediaData> arrayList = (ArrayList<MediaData>) collectMediaData();
    intent.putParcelableArrayListExtra("select_result", arrayList);
    boolean isFullScreen = DeviceUtil.isFullScreen(activity);
    boolean isFoldScreen = DeviceUtil.isFoldScreen();
    boolean isInMultiWindow = ToolUtils.isInMultiWindow(new WeakReference<>(activity).get());
    // A separate picker activity is used when the screen is not full screen, is a fold screen, or
    // is in multi-window mode; otherwise the picker opens in place in the menu container.
    if (!isFullScreen || isFoldScreen || isInMultiWindow) {
      intent.putExtra("action_type", 1002);
      activity.startActivityForResult(intent, 1001);
    } else {
      if (menuFragment == null) return;
      if (!(activity instanceof VideoClipsActivity)) return;
      Stack<MenuItemInfo.MenuEntry> stack = menuFragment.getMenuStack();
      if (stack != null && !stack.isEmpty()) {
        // The picker fragment is shown under menu id 9999, so a first stack entry with that id
        // means it is already open; any other open menu is closed first.
        if (stack.get(0).id == 9999) {
          return;
        }
        menuFragment.closeMenu(false);
      }
      if (activity.getIntent() != null) {
        // Marks the activity's intent with 1021, the same code handleFoldDrop uses for main-lane
        // adds.
        activity.getIntent().putExtra("action_type", 1021);
      }
      // Expands before the fragment is shown, so the motion layout starts moving as the picker
      // appears.
      setExpanded(true);
      mediaPickFragment = new MediaPickRootFragment();
      Bundle bundle = new Bundle();
      // collectMediaData runs again, so the fragment gets its own fresh list.
      bundle.putParcelableArrayList("select_result", (ArrayList<MediaData>) collectMediaData());
      mediaPickFragment.setArguments(bundle);
      EditMenuHelper.getInstance(activity.toString())
          .showMenuFragment(9999, R.id.fragment_containt, mediaPickFragment);
    }
  }

  /**
   * Returns an empty list when there is no main lane; it skips assets with blank paths and any
   * asset that is neither video nor image.
   */
  private List<MediaData> collectMediaData() {
    List<MediaData> mediaDataList = new ArrayList<>();
    if (editorViewModel.getMainLane() != null) {
      for (HVEAsset asset : editorViewModel.getMainLane().getAssets()) {
        if (ToolUtils.isWhitespaceOnly(asset.getPath())) {
          continue;
        }
        if ((asset.getType() == HVEAsset.HVEAssetType.VIDEO) || (asset.getType() == HVEAsset.HVEAssetType.IMAGE)) {
          MediaData mediaData = new MediaData();
          mediaData.setPath(asset.getPath());
          String path = asset.getPath();
          List<MediaData> modeMediaList =
              FromModeManager.getInstance().getMediaDataList(activity);
          String name = "";
          // The name comes from the first FromModeManager entry with the same path, and stays
          // empty when none matches.
          for (MediaData data : modeMediaList) {
            if (data.getPath().equals(path)) {
              name = data.getName();
              break;
            }
          }
          mediaData.setName(name);
          mediaDataList.add(mediaData);
        }
      }
    }
    return mediaDataList;
  }

  /**
   * Applies the stored fold state again without changing it.
   */
  public void refreshFoldState() {
    applyFoldState(folded);
  }

  public boolean isExpanded() {
    return expanded;
  }

  /**
   * Without a motion layout the flag is left untouched; otherwise the animated transition runs,
   * and FoldTransitionListener reacts when it completes.
   */
  public void setExpanded(boolean expanded) {
    if (motionLayout == null) return;
    this.expanded = expanded;
    if (expanded) {
      motionLayout.transitionToEnd();
    } else {
      motionLayout.transitionToStart();
    }
  }

  public void updateGuideline() {
    // Worked example at a density where 288dp is 864px: a 2000px window gives 850 < 864, so the
    // percent is (2000 - 864) / 2000 = 0.568; a 3000px window gives 1275, so the percent is 0.575;
    // a window under 864px gives 0.
    float shouldPercent = 0;
    float height = ScreenUtil.getScreenHeight(activity);
    float minMenuHeight = DensityUtil.dpToPx(288.0F);
    int navigationBarHeight = 0;
    if (ScreenUtil.isNavigationBarShown(activity)
        && ScreenUtil.hasNavigationBar(activity)) {
      navigationBarHeight = ScreenUtil.getNavigationBarHeight(activity);
    }
    // The navigation bar's height is taken off only when the bar both exists and is shown.
    float windowHeight = height - navigationBarHeight;
    // the menu below the guideline keeps at least 288dp of the window
    if (windowHeight * 0.425 < minMenuHeight) {
      shouldPercent = windowHeight - minMenuHeight;
      shouldPercent = shouldPercent <= 0 ? 0 : shouldPercent / windowHeight;
    } else {
      shouldPercent = 0.575F;
    }
    guideline.setGuidelinePercent(shouldPercent);
  }

  /**
   * Holds the activity and delegate weakly, so the registered observer does not keep either alive.
   */
  private static class NavigationBarObserver extends ContentObserver {
    private final WeakReference<Activity> activityRef;
    private final WeakReference<FoldScreenDelegate> delegateRef;

    public NavigationBarObserver(Activity activity,
        FoldScreenDelegate delegate, Handler handler) {
      super(handler);
      activityRef = new WeakReference<>(activity);
      delegateRef = new WeakReference<>(delegate);
    }

    @Override
    public void onChange(boolean selfChange) {
      super.onChange(selfChange);
      Activity activity = activityRef.get();
      FoldScreenDelegate delegate = delegateRef.get();
      // Stops once either one has been collected.
      if (activity == null || delegate == null) return;
      // Any global setting change lands here. The fold state is reapplied only when this value
      // differs from the last one seen, which is then kept.
      int minModeOn =
          Settings.Global.getInt(activity.getContentResolver(), "navigationbar_is_min", 0);
      if (delegate.navigationBarMin == minModeOn) return;
      delegate.navigationBarMin = minModeOn;
      delegate.applyFoldState(delegate.folded);
    }
  }
}
