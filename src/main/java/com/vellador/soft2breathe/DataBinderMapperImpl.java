/*
 * Connects this app's data-binding layouts to their generated binding classes, in both directions.
 * getDataBinder turns a layout resource id into a dense index from 1 to 36 through layoutIds. It
 * then compares the root view's tag against the tag strings accepted for that layout and builds
 * the matching binding, throwing when the tag fits none of them. getLayoutId goes the other way,
 * from a tag string to a resource id, through InnerLayoutIdLookup, and convertBrIdToString names
 * BR ids through InnerBrLookup. All three tables are filled by static initializers and only read
 * afterwards, and collectDependencies returns the base adapters mapper as this mapper's single
 * dependency.
 */
package com.vellador.soft2breathe;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.vellador.soft2breathe.binding.ActivationBindingImpl;
import com.vellador.soft2breathe.binding.AnalysisBindingImpl;
import com.vellador.soft2breathe.binding.ArrowsBindingImpl;
import com.vellador.soft2breathe.binding.AudioPlayerBinding;
import com.vellador.soft2breathe.binding.BreatheAltBindingImpl;
import com.vellador.soft2breathe.binding.BreatheBindingImpl;
import com.vellador.soft2breathe.binding.BreatheSettingsBinding;
import com.vellador.soft2breathe.binding.ContactBindingImpl;
import com.vellador.soft2breathe.binding.ContactCallBindingImpl;
import com.vellador.soft2breathe.binding.DiaryIntroBindingImpl;
import com.vellador.soft2breathe.binding.DiaryItemBinding;
import com.vellador.soft2breathe.binding.DoneIconBindingImpl;
import com.vellador.soft2breathe.binding.EmptyLayoutBinding;
import com.vellador.soft2breathe.binding.EstimateArrowBinding;
import com.vellador.soft2breathe.binding.EstimatePhoneBinding;
import com.vellador.soft2breathe.binding.FindBreathingPatternBindingImpl;
import com.vellador.soft2breathe.binding.HeaderListBinding;
import com.vellador.soft2breathe.binding.ItemDescriptionBindingImpl;
import com.vellador.soft2breathe.binding.LanguageBinding;
import com.vellador.soft2breathe.binding.LoginBindingImpl;
import com.vellador.soft2breathe.binding.MelodyDialogBindingImpl;
import com.vellador.soft2breathe.binding.MiniPlayerBindingImpl;
import com.vellador.soft2breathe.binding.NormalSessionActivityBindingImpl;
import com.vellador.soft2breathe.binding.NumberPickerDialogBindingImpl;
import com.vellador.soft2breathe.binding.PaceSettingsBinding;
import com.vellador.soft2breathe.binding.PasswordChangeBinding;
import com.vellador.soft2breathe.binding.ProfileBinding2;
import com.vellador.soft2breathe.binding.ProfileBindingImpl;
import com.vellador.soft2breathe.binding.ProfileBindingImpl2;
import com.vellador.soft2breathe.binding.RegistrationBinding;
import com.vellador.soft2breathe.binding.ReminderSettingsBinding;
import com.vellador.soft2breathe.binding.ReplaySessionSettingsBinding;
import com.vellador.soft2breathe.binding.ResetPasswordBindingImpl;
import com.vellador.soft2breathe.binding.ScrollImageTextBinding;
import com.vellador.soft2breathe.binding.SettingsBindingImpl;
import com.vellador.soft2breathe.binding.SleepDiaryBindingImpl;
import com.vellador.soft2breathe.binding.TimePickerDialogBinding;
import com.vellador.soft2breathe.binding.WebViewBinding2;
import com.vellador.soft2breathe.binding.WelcomeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every method here overrides a hook of the data binding library's DataBinderMapper, and the class
 * keeps no instance fields, so all lookups go through the static tables.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps layout resource ids to the internal indices used in getDataBinder
  private static final SparseIntArray layoutIds = new SparseIntArray(36);
  static {
    // Each index must be unique and greater than zero, because SparseIntArray.get returns 0 for a
    // key it lacks and getDataBinder reads 0 as "not one of ours". The same numbers are the case
    // labels of the switch in getDataBinder, so adding a layout means adding an entry here, a
    // matching case there, and its tags in InnerLayoutIdLookup.
    layoutIds.put(R.layout.about_activity, 1);
    layoutIds.put(R.layout.activation_activity, 2);
    layoutIds.put(R.layout.activity_web, 3);
    layoutIds.put(R.layout.behind_the_words_activity, 4);
    layoutIds.put(R.layout.bpm_picker, 5);
    layoutIds.put(R.layout.call_us, 6);
    layoutIds.put(R.layout.change_language_activity, 7);
    layoutIds.put(R.layout.change_password_activity, 8);
    layoutIds.put(R.layout.create_account_activity, 9);
    layoutIds.put(R.layout.diary_item, 10);
    layoutIds.put(R.layout.diary_report, 11);
    layoutIds.put(R.layout.find_breathing_pattern, 12);
    layoutIds.put(R.layout.finger_input_activity, 13);
    layoutIds.put(R.layout.lesson_activity, 14);
    layoutIds.put(R.layout.login_activity, 15);
    layoutIds.put(R.layout.main_screen, 16);
    layoutIds.put(R.layout.melody_dialog, 17);
    layoutIds.put(R.layout.menu_activity, 18);
    layoutIds.put(R.layout.normal_session_activity, 19);
    layoutIds.put(R.layout.number_picker_dialog, 20);
    layoutIds.put(R.layout.preferences_activity, 21);
    layoutIds.put(R.layout.regular_session_summary, 22);
    layoutIds.put(R.layout.regular_session_summary_alt, 23);
    layoutIds.put(R.layout.reset_password_activity, 24);
    layoutIds.put(R.layout.saved_session_params, 25);
    layoutIds.put(R.layout.session_intro, 26);
    layoutIds.put(R.layout.session_reminder_activity, 27);
    layoutIds.put(R.layout.session_reminder_time, 28);
    layoutIds.put(R.layout.session_summery, 29);
    layoutIds.put(R.layout.settings_activity, 30);
    layoutIds.put(R.layout.setup_session, 31);
    layoutIds.put(R.layout.sleep_diary_activity, 32);
    layoutIds.put(R.layout.splash_activity, 33);
    layoutIds.put(R.layout.support_activity, 34);
    layoutIds.put(R.layout.user_details_activity, 35);
    // This is the 36th entry, matching the initial capacity of 36; a further put would still work
    // because SparseIntArray grows as needed.
    layoutIds.put(R.layout.user_guides_activity, 36);
  }

  /**
   * Chooses a binding class from two inputs, the layout resource id and the root view's tag, since
   * one layout id can have several folder variants that each need a different class.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // A layout id absent from the table yields 0, for example any resource not listed above, and
    // that case skips straight to the null return at the end.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be mapped, so views of unmapped layouts
      // are never required to carry one.
      final Object tag = view.getTag();
      // A mapped layout whose root view has no tag cannot be matched to a variant, so it fails
      // here with a RuntimeException instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case returns a new binding or throws, so control never falls through from one case
      // into the next.
      switch(localizedLayoutId) {
        // The literal is the receiver of equals, so a tag of any type is compared without a cast;
        // a non-String tag never matches and reaches the throw below.
        case  1: {
          if("layout/about_activity_0".equals(tag)) {
            return new ProfileBinding2(bindingComponent, view);
          }
          // The message carries the tag that was received, which shows which variant string was
          // found on a view that inflated a mapped layout.
          throw new IllegalArgumentException("The tag for about_activity is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/activation_activity_0".equals(tag)) {
            return new ActivationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activation_activity is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/activity_web_0".equals(tag)) {
            return new WebViewBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/behind_the_words_activity_0".equals(tag)) {
            return new ScrollImageTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for behind_the_words_activity is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/bpm_picker_0".equals(tag)) {
            return new HeaderListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bpm_picker is invalid. Received: " + tag);
        }
        // call_us has two accepted tags, one for the default layout folder and one for layout-ja,
        // and each builds a different binding class; for example, the tag "layout-ja/call_us_0"
        // returns an EstimateArrowBinding.
        case  6: {
          if("layout/call_us_0".equals(tag)) {
            return new EstimatePhoneBinding(bindingComponent, view);
          }
          // This test runs only when the default-folder tag did not match; the two strings differ,
          // so their order does not change the result.
          if("layout-ja/call_us_0".equals(tag)) {
            return new EstimateArrowBinding(bindingComponent, view);
          }
          // Any third variant, such as a tag from another resource folder, ends here unless a
          // branch for it is added along with its key in InnerLayoutIdLookup.
          throw new IllegalArgumentException("The tag for call_us is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/change_language_activity_0".equals(tag)) {
            return new LanguageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for change_language_activity is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/change_password_activity_0".equals(tag)) {
            return new PasswordChangeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for change_password_activity is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/create_account_activity_0".equals(tag)) {
            return new RegistrationBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for create_account_activity is invalid. Received: " + tag);
        }
        case  10: {
          if("layout/diary_item_0".equals(tag)) {
            return new DiaryItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for diary_item is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/diary_report_0".equals(tag)) {
            return new SleepDiaryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for diary_report is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/find_breathing_pattern_0".equals(tag)) {
            return new FindBreathingPatternBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for find_breathing_pattern is invalid. Received: " + tag);
        }
        // From here on most cases accept one tag from the default folder only, so a view inflated
        // from any other folder variant of these layouts throws instead of binding.
        case  13: {
          if("layout/finger_input_activity_0".equals(tag)) {
            return new BreatheSettingsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for finger_input_activity is invalid. Received: " + tag);
        }
        case  14: {
          if("layout/lesson_activity_0".equals(tag)) {
            return new MiniPlayerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for lesson_activity is invalid. Received: " + tag);
        }
        case  15: {
          if("layout/login_activity_0".equals(tag)) {
            return new LoginBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for login_activity is invalid. Received: " + tag);
        }
        case  16: {
          if("layout/main_screen_0".equals(tag)) {
            return new AnalysisBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for main_screen is invalid. Received: " + tag);
        }
        case  17: {
          if("layout/melody_dialog_0".equals(tag)) {
            return new MelodyDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for melody_dialog is invalid. Received: " + tag);
        }
        case  18: {
          if("layout/menu_activity_0".equals(tag)) {
            return new ProfileBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for menu_activity is invalid. Received: " + tag);
        }
        case  19: {
          if("layout/normal_session_activity_0".equals(tag)) {
            return new NormalSessionActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for normal_session_activity is invalid. Received: " + tag);
        }
        case  20: {
          if("layout/number_picker_dialog_0".equals(tag)) {
            return new NumberPickerDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for number_picker_dialog is invalid. Received: " + tag);
        }
        case  21: {
          if("layout/preferences_activity_0".equals(tag)) {
            return new SettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for preferences_activity is invalid. Received: " + tag);
        }
        case  22: {
          if("layout/regular_session_summary_0".equals(tag)) {
            return new ItemDescriptionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for regular_session_summary is invalid. Received: " + tag);
        }
        case  23: {
          if("layout/regular_session_summary_alt_0".equals(tag)) {
            return new DoneIconBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for regular_session_summary_alt is invalid. Received: " + tag);
        }
        case  24: {
          if("layout/reset_password_activity_0".equals(tag)) {
            return new ResetPasswordBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for reset_password_activity is invalid. Received: " + tag);
        }
        case  25: {
          if("layout/saved_session_params_0".equals(tag)) {
            return new PaceSettingsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for saved_session_params is invalid. Received: " + tag);
        }
        case  26: {
          if("layout/session_intro_0".equals(tag)) {
            return new AudioPlayerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for session_intro is invalid. Received: " + tag);
        }
        case  27: {
          if("layout/session_reminder_activity_0".equals(tag)) {
            return new ReminderSettingsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for session_reminder_activity is invalid. Received: " + tag);
        }
        case  28: {
          if("layout/session_reminder_time_0".equals(tag)) {
            return new TimePickerDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for session_reminder_time is invalid. Received: " + tag);
        }
        case  29: {
          if("layout/session_summery_0".equals(tag)) {
            return new ReplaySessionSettingsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for session_summery is invalid. Received: " + tag);
        }
        case  30: {
          if("layout/settings_activity_0".equals(tag)) {
            return new EmptyLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for settings_activity is invalid. Received: " + tag);
        }
        // setup_session tests the layout-ja tag first: "layout-ja/setup_session_0" gives
        // BreatheAltBindingImpl and "layout/setup_session_0" gives BreatheBindingImpl.
        case  31: {
          if("layout-ja/setup_session_0".equals(tag)) {
            return new BreatheAltBindingImpl(bindingComponent, view);
          }
          if("layout/setup_session_0".equals(tag)) {
            return new BreatheBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for setup_session is invalid. Received: " + tag);
        }
        case  32: {
          if("layout/sleep_diary_activity_0".equals(tag)) {
            return new DiaryIntroBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for sleep_diary_activity is invalid. Received: " + tag);
        }
        case  33: {
          if("layout/splash_activity_0".equals(tag)) {
            return new WelcomeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for splash_activity is invalid. Received: " + tag);
        }
        // support_activity follows the same two-variant pattern, with ContactBindingImpl for the
        // layout-ja tag and ContactCallBindingImpl for the default tag.
        case  34: {
          if("layout-ja/support_activity_0".equals(tag)) {
            return new ContactBindingImpl(bindingComponent, view);
          }
          if("layout/support_activity_0".equals(tag)) {
            return new ContactCallBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for support_activity is invalid. Received: " + tag);
        }
        case  35: {
          if("layout/user_details_activity_0".equals(tag)) {
            return new ProfileBindingImpl2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for user_details_activity is invalid. Received: " + tag);
        }
        // The highest index, 36, matches the last entry put into layoutIds; an index with no case
        // here would fall out of the switch and return null.
        case  36: {
          if("layout/user_guides_activity_0".equals(tag)) {
            return new ArrowsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for user_guides_activity is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutIds has no positive entry for layoutId, because every case in the
    // switch either returns or throws.
    return null;
  }

  /**
   * Overload for a layout whose binding spans several root views. No case is mapped for it, so
   * after the checks below every path returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, which would otherwise throw a
    // NullPointerException or an ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // The same positive-index test as the single-view overload decides whether the tag of the
    // first view is checked at all.
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. A mapped layout whose first view has no tag still
      // throws, because this check runs before the null return.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Supplies the other mappers this one depends on: a list holding only a new instance of the base
   * adapters DataBinderMapperImpl.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added, so the list never grows.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns the layout id for a root tag such as "layout/about_activity_0", or 0 when the tag is
   * null or not one this mapper accepts. A layout-ja tag gives the same id as the default folder.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap.get would accept null and find no entry, so this early return only gives the same 0
    // without the lookup.
    if(tag == null) {
      return 0;
    }
    // The lookup maps a tag back to its resource id; both "layout/setup_session_0" and
    // "layout-ja/setup_session_0" give R.layout.setup_session, so folder variants collapse to one
    // layout id.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test comes before unboxing, because auto-unboxing a null Integer would throw a
    // NullPointerException; an unknown tag therefore returns 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name of a BR id. There are no bindable variables, so only 0 ("_all") is known.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a key it lacks, so any id other than 0, for example 5,
    // yields null and not an exception.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Holder class: Java initializes it, and runs its static block, the first time sKeys is used,
   * which here is the first call to convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 1 matches the single id stored below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the only key, named "_all"; no other BR id is registered in this table.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder class for the tag-to-layout table. Java fills it on first use, which here is the first
   * getLayoutId call with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    // One entry per tag accepted by getDataBinder above.
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(39);

    static {
      // Each key is a full tag string with its folder prefix and the _0 suffix, and it must be
      // spelled exactly like the literal that getDataBinder compares, or getLayoutId and
      // getDataBinder will disagree about that tag.
      sKeys.put("layout/about_activity_0", R.layout.about_activity);
      sKeys.put("layout/activation_activity_0", R.layout.activation_activity);
      sKeys.put("layout/activity_web_0", R.layout.activity_web);
      sKeys.put("layout/behind_the_words_activity_0", R.layout.behind_the_words_activity);
      sKeys.put("layout/bpm_picker_0", R.layout.bpm_picker);
      sKeys.put("layout/call_us_0", R.layout.call_us);
      // The layout-ja variant of call_us maps to the same resource id as the default folder, which
      // makes 39 entries in all for 36 layouts.
      sKeys.put("layout-ja/call_us_0", R.layout.call_us);
      sKeys.put("layout/change_language_activity_0", R.layout.change_language_activity);
      sKeys.put("layout/change_password_activity_0", R.layout.change_password_activity);
      sKeys.put("layout/create_account_activity_0", R.layout.create_account_activity);
      sKeys.put("layout/diary_item_0", R.layout.diary_item);
      sKeys.put("layout/diary_report_0", R.layout.diary_report);
      sKeys.put("layout/find_breathing_pattern_0", R.layout.find_breathing_pattern);
      sKeys.put("layout/finger_input_activity_0", R.layout.finger_input_activity);
      sKeys.put("layout/lesson_activity_0", R.layout.lesson_activity);
      sKeys.put("layout/login_activity_0", R.layout.login_activity);
      sKeys.put("layout/main_screen_0", R.layout.main_screen);
      sKeys.put("layout/melody_dialog_0", R.layout.melody_dialog);
      sKeys.put("layout/menu_activity_0", R.layout.menu_activity);
      sKeys.put("layout/normal_session_activity_0", R.layout.normal_session_activity);
      sKeys.put("layout/number_picker_dialog_0", R.layout.number_picker_dialog);
      sKeys.put("layout/preferences_activity_0", R.layout.preferences_activity);
      sKeys.put("layout/regular_session_summary_0", R.layout.regular_session_summary);
      sKeys.put("layout/regular_session_summary_alt_0", R.layout.regular_session_summary_alt);
      sKeys.put("layout/reset_password_activity_0", R.layout.reset_password_activity);
      sKeys.put("layout/saved_session_params_0", R.layout.saved_session_params);
      sKeys.put("layout/session_intro_0", R.layout.session_intro);
      sKeys.put("layout/session_reminder_activity_0", R.layout.session_reminder_activity);
      sKeys.put("layout/session_reminder_time_0", R.layout.session_reminder_time);
      sKeys.put("layout/session_summery_0", R.layout.session_summery);
      sKeys.put("layout/settings_activity_0", R.layout.settings_activity);
      // Both setup_session variants map to R.layout.setup_session. Which binding class is built is
      // decided only by the tag comparison in getDataBinder.
      sKeys.put("layout-ja/setup_session_0", R.layout.setup_session);
      sKeys.put("layout/setup_session_0", R.layout.setup_session);
      sKeys.put("layout/sleep_diary_activity_0", R.layout.sleep_diary_activity);
      sKeys.put("layout/splash_activity_0", R.layout.splash_activity);
      // Both support_activity variants share one resource id here as well, making this the third
      // layout with two keys in the table.
      sKeys.put("layout-ja/support_activity_0", R.layout.support_activity);
      sKeys.put("layout/support_activity_0", R.layout.support_activity);
      sKeys.put("layout/user_details_activity_0", R.layout.user_details_activity);
      // This is the last of the 39 entries, which equals the initial capacity given to the
      // HashMap.
      sKeys.put("layout/user_guides_activity_0", R.layout.user_guides_activity);
    }
  }
}
