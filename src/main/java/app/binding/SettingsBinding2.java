/*
 * Connects a settings layout to a WifiSettingsViewModel in both directions. LiveData changes reach
 * onFieldChange, which routes each of 23 observer slots to a handler that sets one bit in
 * dirtyFlags. executeBindings later snapshots and clears those bits, re-reads only the affected
 * LiveData, derives texts, checked states, input types and visibilities, and writes them into the
 * views. User edits flow back through InverseBindingListener fields into the view model's
 * MutableLiveData, and clicks reach handleClick through PositionClickListener ids. The constructor
 * must end with invalidateAll so that the first pass fills every view and attaches all listeners.
 */
package app.binding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import listener.PositionClickListener;
import app.box.settings.WifiSettingsViewModel;

/**
 * Implements PositionClickListener.ClickHandler so that the twelve click listeners built in the
 * constructor can call handleClick with their own id. The superclass SettingsBinding receives the
 * view references in its constructor and holds the viewModel field used throughout.
 */
public class SettingsBinding2
  extends SettingsBinding
  implements PositionClickListener.ClickHandler {
   /**
    * Maps layout view ids to slots 42 to 66 of the array that mapBindings fills, for views that
    * are reached only by id. The lower slots are left to mapBindings' own lookup.
    */
   private static final SparseIntArray viewIndexById = new SparseIntArray();
   /**
    * Writes switchAlerts back into getHidden5 inverted, which matches executeBindings, where the
    * switch is checked when the hidden value is false. For example, checking the switch stores
    * false. A null view model or a null LiveData drops the change silently.
    */
   private androidx.databinding.InverseBindingListener firstSwitchListener = new androidx.databinding.InverseBindingListener() {
  @Override
public void onChange() {
      boolean isOn = SettingsBinding2.this.switchAlerts.isChecked();
      WifiSettingsViewModel vm= SettingsBinding2.this.viewModel;
      if (vm!= null) {
      androidx.lifecycle.MutableLiveData<Boolean>live= vm.getHidden5();
      if (live!= null) {
          live.setValue(!isOn);
      }
    }
  }
};
   /**
    * Copies inputCode's text, read as a String by TextViewBindingAdapter.getTextString, into
    * getFiveSsidData. executeBindings writes the same LiveData back into inputCode, which closes
    * the two-way loop.
    */
   private androidx.databinding.InverseBindingListener firstTextListener= new androidx.databinding.InverseBindingListener() {
  @Override
  public void onChange() {
         String text = TextViewBindingAdapter.getTextString(SettingsBinding2.this.inputCode);
         WifiSettingsViewModel vm= SettingsBinding2.this.viewModel;
         if (vm!= null) {
         androidx.lifecycle.MutableLiveData<String>live= vm.getFiveSsidData();
         if (live!= null) {
             live.setValue(text);
     }
   }
 }
};
   /**
    * Copies inputEmail's text into getFiveKeyData. That value also feeds the masked-key comparison
    * in executeBindings, so typing here can change the visibility of textAccount, textDetail and
    * buttonDelete.
    */
   private androidx.databinding.InverseBindingListener secondTextListener= new androidx.databinding.InverseBindingListener() {
  @Override
public void onChange() {
         String text= TextViewBindingAdapter.getTextString(SettingsBinding2.this.inputEmail);
         WifiSettingsViewModel vm = SettingsBinding2.this.viewModel;
         if (vm != null) {
         androidx.lifecycle.MutableLiveData<String>live= vm.getFiveKeyData();
         if (live!= null) {
             live.setValue(text);
     }
   }
 }
};
   /**
    * Stores switchNotify's checked state, not inverted, into getFiveGhzEnabledData. handleClick
    * reads the same LiveData for id 2, and executeBindings uses it for buttonDelete and
    * frameEmail.
    */
   private androidx.databinding.InverseBindingListener thirdSwitchListener = new androidx.databinding.InverseBindingListener() {
  @Override
public void onChange() {
         boolean isOn= SettingsBinding2.this.switchNotify.isChecked();
         WifiSettingsViewModel vm= SettingsBinding2.this.viewModel;
         if (vm!= null) {
         androidx.lifecycle.MutableLiveData<Boolean>live= vm.getFiveGhzEnabledData();
         if (live!= null) {
             live.setValue(isOn);
       }
    }
  }
};
   /**
    * Stores switchPrivacy's checked state into getSmartConnectData, which executeBindings turns
    * into the visibility of formLayout, frameCode and rowAdvanced.
    */
   private androidx.databinding.InverseBindingListener fourthSwitchListener =
            new androidx.databinding.InverseBindingListener() {
  @Override
public void onChange() {
      boolean isOn = SettingsBinding2.this.switchPrivacy.isChecked();
      WifiSettingsViewModel vm = SettingsBinding2.this.viewModel;
      if (vm != null) {
      androidx.lifecycle.MutableLiveData<Boolean> live = vm.getSmartConnectData();
            if (live != null) {
            live.setValue(isOn);
        }
    }
  }
};
   /**
    * Writes switchSync back into getHidden24 inverted, as the counterpart of syncChecked in
    * executeBindings. Unchecking the switch stores true.
    */
   private androidx.databinding.InverseBindingListener fifthSwitchListener= new androidx.databinding.InverseBindingListener() {
  @Override
public void onChange() {
         boolean isOn= SettingsBinding2.this.switchSync.isChecked();
         WifiSettingsViewModel vm= SettingsBinding2.this.viewModel;
         if (vm!= null) {
         androidx.lifecycle.MutableLiveData<Boolean>live= vm.getHidden24();
              if (live!= null) {
          live.setValue(!isOn);
      }
    }
  }
};
   /**
    * Copies inputName's text into getTwoSsidData, which executeBindings shows again in inputName.
    */
   private androidx.databinding.InverseBindingListener thirdTextListener= new androidx.databinding.InverseBindingListener(){
  @Override
public void onChange() {
         String text = TextViewBindingAdapter.getTextString(SettingsBinding2.this.inputName);
         WifiSettingsViewModel vm= SettingsBinding2.this.viewModel;
         if (vm!= null) {
         androidx.lifecycle.MutableLiveData<String>live= vm.getTwoSsidData();
             if (live!= null) {
              live.setValue(text);
        }
   }
 }
};
   /**
    * Copies inputPassword's text into getTwoKeyData. executeBindings compares that value with
    * getMaskedKey to decide the visibility of textStatus, textTermsNote and buttonSave.
    */
   private androidx.databinding.InverseBindingListener fourthTextListener= new androidx.databinding.InverseBindingListener() {
  @Override
public void onChange() {
          String text= TextViewBindingAdapter.getTextString( SettingsBinding2.this.inputPassword);
          WifiSettingsViewModel vm = SettingsBinding2.this.viewModel;
          if (vm != null) {
          androidx.lifecycle.MutableLiveData<String> live = vm.getTwoKeyData();
             if (live!= null) {
             live.setValue(text);
        }
    }
  }
};
   /**
    * Stores switchSound's checked state into getTwoGhzEnabledData. handleClick passes that value
    * on for id 7, and executeBindings uses it for buttonSave and frameName.
    */
   private androidx.databinding.InverseBindingListener sixthSwitchListener = new androidx.databinding.InverseBindingListener() {
  @Override
public void onChange() {
         boolean isOn= SettingsBinding2.this.switchSound.isChecked();
         WifiSettingsViewModel vm= SettingsBinding2.this.viewModel;
         if (vm!= null) {
         androidx.lifecycle.MutableLiveData<Boolean>live =  vm.getTwoGhzEnabledData();
             if (live!= null) {
             live.setValue(isOn);
            }
         }
      }
   };
   /**
    * Stores switchTerms's checked state into getTwoGhzData, which executeBindings reads through
    * two separate slots, 18 and 21.
    */
   private androidx.databinding.InverseBindingListener seventhSwitchListener = new androidx.databinding.InverseBindingListener() {
  @Override
public void onChange() {
          boolean isOn= SettingsBinding2.this.switchTerms.isChecked();
          WifiSettingsViewModel vm = SettingsBinding2.this.viewModel;
          if (vm != null) {
          androidx.lifecycle.MutableLiveData<Boolean> live = vm.getTwoGhzData();
            if (live!= null) {
             live.setValue(isOn);
             }
         }
     }
};

  /**
   * Bits 0 to 22 each mark one observer slot, with slot n setting 1 << n. Bit 0x800000 marks a new
   * view model and 0x1000000 a full invalidation. executeBindings also ORs higher bits into its
   * local copy to record which branch each condition took. The -1L start value is replaced by
   * invalidateAll in the constructor.
   */
  private long dirtyFlags= -1L;
  /**
   * A second flag word. executeBindings copies it and clears it, then keeps its own branch bits in
   * the local dirty2. hasPendingBindings counts this word as pending whenever it is nonzero.
   */
  private long dirtyFlags2= -1L;
  /**
   * Root of the inflated layout, taken from views[0] in the constructor.
   */
  private final LinearLayout rootLayout;
  /**
   * Twelve click listeners, each a PositionClickListener holding an id from 1 to 12.
   * executeBindings attaches them to buttons and texts on a full invalidation, and handleClick
   * switches on the id.
   */
  private final View.OnClickListener clickListenerSeven;
  private final View.OnClickListener clickListenerEight;
  private final View.OnClickListener clickListenerOne;
  private final View.OnClickListener clickListenerFive;
  private final View.OnClickListener clickListenerSix;
  private final View.OnClickListener clickListenerThree;
  private final View.OnClickListener clickListenerFour;
  private final View.OnClickListener clickListenerTwelve;
  private final View.OnClickListener clickListenerTwo;
  private final View.OnClickListener clickListenerEleven;
  private final View.OnClickListener clickListenerNine;
  private final View.OnClickListener clickListenerTen;

  static {
    // Each entry pairs a view id with a fixed array slot. A slot must stay within the 67 entries
    // the public constructor asks mapBindings for, and must match the cast the private constructor
    // applies to that slot.
    viewIndexById.put(2131362208, 42);
    viewIndexById.put(2131362205, 43);
    viewIndexById.put(2131362066, 44);
    viewIndexById.put(2131362620, 45);
    viewIndexById.put(2131362623, 46);
    viewIndexById.put(2131362606, 47);
    viewIndexById.put(2131362610, 48);
    viewIndexById.put(2131362613, 49);
    viewIndexById.put(2131362618, 50);
    viewIndexById.put(2131362616, 51);
    viewIndexById.put(2131362602, 52);
    viewIndexById.put(2131362598, 53);
    viewIndexById.put(2131362607, 54);
    viewIndexById.put(2131363978, 55);
    viewIndexById.put(2131363960, 56);
    viewIndexById.put(2131363965, 57);
    viewIndexById.put(2131363968, 58);
    viewIndexById.put(2131363973, 59);
    viewIndexById.put(2131363971, 60);
    viewIndexById.put(2131363956, 61);
    viewIndexById.put(2131363952, 62);
    viewIndexById.put(2131363961, 63);
    viewIndexById.put(2131364047, 64);
    viewIndexById.put(2131363596, 65);
    viewIndexById.put(2131363595, 66);
    }
    /**
     * Fills a 67-entry view array by walking root, using viewIndexById for the views found by id.
     * It then hands the array to the private constructor, which casts each entry to its view type.
     */
    public SettingsBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 67, null, viewIndexById));
    }

  /**
   * Handler for slot 19, which executeBindings attaches to getFiveGhzEnabledData only while smart
   * connect is on. It sets 0x80000 (1 << 19), which is part of the 0x1880200 mask behind
   * frameEmail. Like every handler below, it reacts only to fieldId 0, the whole-value change a
   * LiveData observer reports. It returns true so the base class schedules a rebind, and its lock
   * matches the snapshot in executeBindings so the bit is not lost.
   */
  private boolean onChangeAutoUpdate(androidx.lifecycle.MutableLiveData<Boolean> live, int fieldId) {
    if (fieldId == 0) {
        synchronized (this) {
        this.dirtyFlags |= 0x80000L;
        return true;
      }
    }
    return false;
  }
  /**
   * Slot 10, getChannelLabel5: sets 0x400, which refreshes labelEmail's text.
   */
  private boolean onChangeUserName(androidx.lifecycle.MutableLiveData<String> live, int fieldId) {
      if (fieldId == 0) {
          synchronized (this) {
           this.dirtyFlags |= 0x400L;
        return true;
      }
    }
    return false;
  }
  /**
   * Slot 8, getFiveKeyData: sets 0x100, which refreshes inputEmail's text and the masked-key
   * check. Through masks 0x1800100 and 0x1900180 it also refreshes textAccount, textDetail and
   * buttonDelete.
   */
  private boolean onChangeEmail(androidx.lifecycle.MutableLiveData<String> live, int fieldId) {
    if (fieldId == 0) {
        synchronized (this) {
        this.dirtyFlags |= 0x100L;
        return true;
      }
    }
    return false;
  }
  /**
   * Slot 15, getFiveSsidData: sets 0x8000, which refreshes inputCode's text.
   */
  private boolean onChangeAccountCode(androidx.lifecycle.MutableLiveData<String> live, int fieldId) {
    if (fieldId == 0) {
        synchronized (this) {
        this.dirtyFlags |= 0x8000L;
        return true;
      }
    }
    return false;
  }
  /**
   * Slot 20, getFiveGhzEnabledData: sets 0x100000, which refreshes switchNotify and, through
   * 0x1900180, buttonDelete.
   */
  private boolean onChangeBiometric(androidx.lifecycle.MutableLiveData<Boolean> live, int fieldId) {
    if (fieldId == 0) {
        synchronized (this) {
        this.dirtyFlags |= 0x100000L;
        return true;
      }
    }
    return false;
  }
  /**
   * Slot 12, getFiveActionVisibleData: sets 0x1000, which refreshes buttonHelp's visibility.
   */
  private boolean onChangeNotifications(androidx.lifecycle.MutableLiveData<Boolean> live, int fieldId) {
    if (fieldId == 0) {
        synchronized (this) {
        this.dirtyFlags |= 0x1000L;
        return true;
      }
    }
    return false;
  }
  /**
   * Slot 3, getTwoActionVisibleData: sets 0x8, which refreshes buttonSync's visibility.
   */
  private boolean onChangeSyncEnabled(androidx.lifecycle.MutableLiveData<Boolean> live, int fieldId) {
    if (fieldId == 0) {
        synchronized (this) {
        this.dirtyFlags |= 0x8L;
        return true;
      }
    }
    return false;
  }
  /**
   * Slot 22, getTwoGhzEnabledData: sets 0x400000, which refreshes switchSound, buttonSave and
   * frameName.
   */
  private boolean onChangeTwoGhzEnabled(androidx.lifecycle.MutableLiveData<Boolean> live, int fieldId) {
    if (fieldId == 0) {
        synchronized (this) {
        this.dirtyFlags |= 0x400000L;
        return true;
      }
    }
    return false;
  }
  /**
   * Slot 0, getCombinedBandsData: sets 0x1, which refreshes textVersion's label, textPrivacyNote,
   * rowSecurity, rowFooter, framePhone and frameName.
   */
  private boolean onChangeSoundEnabled(androidx.lifecycle.MutableLiveData<Boolean> live, int fieldId) {
    if (fieldId == 0) {
        synchronized (this) {
        this.dirtyFlags |= 0x1L;
        return true;
      }
    }
    return false;
  }
  /**
   * Slot 6, a second observation of getCombinedBandsData: sets 0x40, which refreshes labelPhone's
   * text and rowExtra's visibility.
   */
  private boolean onChangeVibrate(androidx.lifecycle.MutableLiveData<Boolean> live, int fieldId) {
    if (fieldId == 0) {
        synchronized (this) {
        this.dirtyFlags |= 0x40L;
        return true;
      }
    }
    return false;
  }
  /**
   * Slot 7, getEditingData: sets 0x80, which appears in the masks for the edit buttons and inputs,
   * buttonSync, buttonHelp, buttonDelete and buttonSave.
   */
  private boolean onChangeLocation(androidx.lifecycle.MutableLiveData<Boolean> live, int fieldId) {
    if (fieldId == 0) {
        synchronized (this) {
        this.dirtyFlags |= 0x80L;
        return true;
      }
    }
    return false;
  }
  /**
   * Slot 9, getSmartConnectData: sets 0x200, which refreshes switchPrivacy, textHelp, formLayout,
   * frameCode, rowAdvanced and frameEmail.
   */
  private boolean onChangeBackup(androidx.lifecycle.MutableLiveData<Boolean> live, int fieldId) {
    if (fieldId == 0) {
        synchronized (this) {
        this.dirtyFlags |= 0x200L;
        return true;
      }
    }
    return false;
  }
  /**
   * Slot 2, getFiveKeyVisibleData: sets 0x4, which refreshes textDetail's label.
   */
  private boolean onChangeAnalytics(androidx.lifecycle.MutableLiveData<Boolean> live, int fieldId) {
    if (fieldId == 0) {
        synchronized (this) {
        this.dirtyFlags |= 0x4L;
        return true;
      }
    }
    return false;
  }
  /**
   * Slot 4, also getFiveKeyVisibleData: sets 0x10, which refreshes inputEmail's input type.
   */
  private boolean onChangeCompact(androidx.lifecycle.MutableLiveData<Boolean> live, int fieldId) {
    if (fieldId == 0) {
        synchronized (this) {
        this.dirtyFlags |= 0x10L;
        return true;
      }
    }
    return false;
  }
  /**
   * Slot 13, getHidden5: sets 0x2000, which refreshes switchAlerts.
   */
  private boolean onChangeRoaming(androidx.lifecycle.MutableLiveData<Boolean> live, int fieldId) {
    if (fieldId == 0) {
        synchronized (this) {
        this.dirtyFlags |= 0x2000L;
        return true;
      }
    }
    return false;
  }
  /**
   * Slot 18, getTwoGhzData: sets 0x40000, which refreshes textTitleTwo, switchTerms, rowFooter,
   * framePhone and frameName.
   */
  private boolean onChangeWifiOnly(androidx.lifecycle.MutableLiveData<Boolean> live, int fieldId) {
    if (fieldId == 0) {
        synchronized (this) {
        this.dirtyFlags |= 0x40000L;
        return true;
      }
    }
    return false;
  }
  /**
   * Slot 21, also getTwoGhzData: sets 0x200000, which refreshes rowExtra's visibility.
   */
  private boolean onChangeAutoPlay(androidx.lifecycle.MutableLiveData<Boolean> live, int fieldId) {
    if (fieldId == 0) {
        synchronized (this) {
        this.dirtyFlags |= 0x200000L;
        return true;
         }
      }
    return false;
    }
  /**
   * Slot 11, getTwoKeyVisibleData: sets 0x800, which refreshes inputPassword's input type.
   */
  private boolean onChangeHistory(androidx.lifecycle.MutableLiveData<Boolean> live, int fieldId) {
    if (fieldId == 0) {
        synchronized (this) {
            dirtyFlags |= 0x800L;
        return true;
      }
    }
    return false;
  }
  /**
   * Slot 16, also getTwoKeyVisibleData: sets 0x10000, which refreshes textTermsNote's label.
   */
  private boolean onChangeLanguage(androidx.lifecycle.MutableLiveData<Boolean> live, int fieldId) {
  if (fieldId == 0) {
      synchronized (this) {
          dirtyFlags |= 0x10000L;
        return true;
    }
  }
  return false;
}
  /**
   * Slot 17, getHidden24: sets 0x20000, which refreshes switchSync.
   */
  private boolean onChangeTheme(androidx.lifecycle.MutableLiveData<Boolean> live, int fieldId) {
    if (fieldId == 0) {
        synchronized (this) {
            dirtyFlags |= 0x20000L;
           return true;
       }
    }
    return false;
  }
  /**
   * Slot 1, getChannelLabel24: sets 0x2, which refreshes textNote's text.
   */
  private boolean onChangePhone(androidx.lifecycle.MutableLiveData<String> live, int fieldId) {
    if (fieldId == 0) {
        synchronized (this) {
            dirtyFlags |= 0x2L;
           return true;
       }
    }
    return false;
  }
  /**
   * Slot 5, getTwoKeyData: sets 0x20, which refreshes inputPassword's text, textStatus,
   * textTermsNote's visibility and buttonSave.
   */
  private boolean onChangeNickname(androidx.lifecycle.MutableLiveData<String> live, int fieldId) {
    if (fieldId == 0) {
        synchronized (this) {
            dirtyFlags |= 0x20L;
           return true;
       }
    }
    return false;
 }
  /**
   * Slot 14, getTwoSsidData: sets 0x4000, which refreshes inputName's text.
   */
  private boolean onChangeAddress(androidx.lifecycle.MutableLiveData<String> live, int fieldId) {
  if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |=  0x4000L;
              return true;
     }
   }
   return false;
 }

  /**
   * Stores the new view model first, then sets 0x800000. Every block mask in executeBindings
   * includes that bit, so the next pass re-reads and re-registers each LiveData from the new
   * model. The listener attachment block is not rerun, and the listeners keep working because each
   * InverseBindingListener reads this.viewModel when it fires. With a null model, derived values
   * fall back to their null and false cases.
   */
  @Override
  public void setViewModel(WifiSettingsViewModel viewModel) {
      this.viewModel= viewModel;
       synchronized (this) {
       this.dirtyFlags |= 0x800000L;
     }
       // Reports property id 8 to this binding's own property observers. requestRebind then
       // schedules executeBindings rather than running it at once.
       notifyPropertyChanged(8);
       super.requestRebind();
  }

   /**
    * Replaces both words with just 0x1000000 and zero, dropping pending slot bits because the full
    * refresh covers them. Every block mask includes 0x1000000; for example, 0x1800001 & 0x1000000
    * is nonzero. The listener block in the apply stage tests that bit alone.
    */
   public void invalidateAll() {
    synchronized (this)
    { this.dirtyFlags = 16777216L;
      this.dirtyFlags2= 0L; }
    requestRebind();
   }
    /**
     * Dispatches a click by the PositionClickListener id the view was given. With a null view
     * model, or an id outside 1 to 12, nothing happens.
     */
    @Override
    public final void handleClick(int sourceId, View view) {
    WifiSettingsViewModel vm;
    androidx.lifecycle.LiveData live;
    switch (sourceId) {
      // Id 9 is buttonSync.
      case 9:
      vm = this.viewModel;
      if (vm != null) {
          vm.showUpdateDialog(view);
    }
        return;
     // Id 11 is textVersion, whose text is the label chosen from getCombinedBandsData.
     case 11:
          vm = this.viewModel;
           if (vm != null) {
           vm.toggleAutoChannel();
       }
          return;
     // Id 8 is textTermsNote, the show-key label for the key bound through getTwoKeyData.
     case 8:
          vm = this.viewModel;
           if (vm != null) {
           vm.onSwitchClick(view);
        }
         return;
      // Id 7 is buttonSave. It passes the current getTwoGhzEnabledData value, with null unboxed to
      // false, and a fixed false as the second argument. A null LiveData skips the call.
      case 7:
      vm = this.viewModel;
          if (vm != null) {
          live = vm.getTwoGhzEnabledData();
          if (live != null) {
          boolean current = androidx.databinding.ViewDataBinding.safeUnbox((Boolean)live.getValue());
          vm.onCheckedChanged(view, false, current);
      }
    }
         return;
      // Ids 6, 5, 4, 12, 10 and 1 (buttonRetry, buttonCancel, buttonHelp, buttonVerify,
      // buttonReset and buttonLogout) call the same showUpdateDialog as id 9, passing the clicked
      // view.
      case 6:
           vm= this.viewModel;
           if (vm != null) {
            vm.showUpdateDialog(view);
       }
          return;
      case 5:
          vm = this.viewModel;
          if (vm != null) {
            vm.showUpdateDialog(view);
      }
          return;
      case 4:
          vm= this.viewModel;
          if (vm!= null) {
          vm.showUpdateDialog(view);
      }
          return;
     // Id 3 is textDetail, the show-key label for the key bound through getFiveKeyData.
     case 3:
          vm = this.viewModel;
          if (vm!= null) {
              vm.onSwitchClick(view);
      }
           return;
     case 12:
          vm = this.viewModel;
           if (vm!= null) {
              vm.showUpdateDialog(view);
     }
           return;
  case 10:
           vm = this.viewModel;
            if (vm!= null) {
           vm.showUpdateDialog(view);
     }
     return;
   case 1:
              vm = this.viewModel;
            if (vm!= null) {
            vm.showUpdateDialog(view);
      }
            return;
     // Id 2 is buttonDelete. It works like id 7 but passes the getFiveGhzEnabledData value.
     case 2:
           vm = this.viewModel;
           if (vm!= null) {
          live = vm.getFiveGhzEnabledData();
           if (live!= null) {
           boolean notifyEnabled= androidx.databinding.ViewDataBinding.safeUnbox((Boolean) live.getValue());
           vm.onCheckedChanged(view, false, notifyEnabled);
        }
     }
            return;
  }
 }

 // Bits of dirtyFlags / dirtyFlags2 mark which observed values changed and which derived values must be recomputed.
 @Override
 protected void executeBindings() {
      // The flags are copied and zeroed under the same lock the change handlers use. A LiveData
      // change that lands during this pass therefore sets a fresh bit and triggers another pass
      // instead of being wiped.
      long dirty;
      long dirty2;
      synchronized (this) {
          dirty = this.dirtyFlags;
          this.dirtyFlags = 0L;
          dirty2 = this.dirtyFlags2;
          this.dirtyFlags2 = 0L;
      }
      // Read once; every LiveData below comes from it. With a null view model each read yields
      // null, which safeUnbox turns into false.
      WifiSettingsViewModel vm = this.viewModel;
      Boolean editingValue;
      androidx.lifecycle.LiveData fiveKeyLive;
      Boolean titleCombinedValue;
      boolean fiveActionAllowed;
      boolean fiveGhzEnabled;
      boolean twoGhzRow;
      int smartConnectVisibility;
      boolean twoGhz;
      String fiveInfo;
      boolean twoActionAllowed;
      int editButtonsVisibility;
      androidx.lifecycle.LiveData twoKeyLive;
      String fiveSmartConnectLabel;
      Boolean combinedValue;
      boolean smartConnectChecked;
      String maskedKey;
      String combineLabel;
      String fiveTitle;
      int twoKeyHintVisibility;
      boolean smartConnect;
      androidx.lifecycle.LiveData combinedLive;
      int fiveKeyHintVisibility;
      boolean fiveKeyMasked;
      boolean twoKeyMasked;
      String twoSsid;
      String twoSmartConnectLabel;
      boolean syncChecked;
      Boolean twoGhzEnabledValue;
      int fiveKeyInputType;
      boolean alertsChecked;
      boolean privacyChecked;
      String fiveSsid;
      String twoShowKeyLabel;
      int twoKeyInputType;
      boolean twoGhzEnabled;
      String twoInfo;
      String fiveShowKeyLabel;
      androidx.lifecycle.LiveData titleCombinedLive;
      androidx.lifecycle.LiveData editingLive;
      String fiveKey;
      String twoKey;
      boolean notifyChecked;
      boolean editing;
      androidx.lifecycle.LiveData twoGhzEnabledLive;
      int twoSectionVisibility;
      // 0x1ffffff covers bits 0 to 24, that is all 23 slots plus the view-model and full-refresh
      // bits. When none of them is set, every derived local takes its default in the else branch.
      if ((0x1ffffffL & dirty) != 0L) {
          // Each block's mask is 0x1800000 plus the slot bits of the values it reads, so it runs
          // on a new view model, a full refresh or a change in one of those slots. Here, 0x1800001
          // adds slot 0 only.
          long combinedDirty = 0x1800001L & dirty;
          if (combinedDirty != 0L) {
              if (vm != null) {
                  combinedLive = vm.getCombinedBandsData();
              } else {
                  combinedLive = null;
              }
              // Points slot 0 at this LiveData, so later changes reach onChangeSoundEnabled
              // through onFieldChange.
              updateLiveDataRegistration(0, combinedLive);
              if (combinedLive != null) {
                  combinedValue = (Boolean) combinedLive.getValue();
              } else {
                  combinedValue = null;
              }
              boolean combined = androidx.databinding.ViewDataBinding.safeUnbox(combinedValue);
              // Records the branch taken in high bits of dirty and in dirty2, as every condition
              // below does. Later stages that test those bits then know which side was chosen.
              if (combinedDirty != 0L) {
                  long extra;
                  if (combined) {
                      dirty |= 0x4000000000000L;
                      extra = 268435456L;
                  } else {
                      dirty |= 0x2000000000000L;
                      extra = 134217728L;
                  }
                  dirty2 |= extra;
              }
              // Chooses one of two string resources for textVersion. A null view model or a null
              // value unboxes to false and picks the second.
              combineLabel = this.textVersion.getResources().getString(combined ? 2132017643 : 2132017644);
              if (combined) {
                  // The two section is removed while the bands are combined.
                  twoSectionVisibility = View.GONE;
              } else {
                  twoSectionVisibility = View.VISIBLE;
              }
          } else {
              combinedLive = null;
              combinedValue = null;
              combineLabel = null;
              twoSectionVisibility = 0;
          }
          // Slot 1 supplies textNote's text unchanged.
          if ((dirty & 0x1800002L) != 0L) {
              androidx.lifecycle.LiveData live;
              if (vm != null) {
                  live = vm.getChannelLabel24();
              } else {
                  live = null;
              }
              updateLiveDataRegistration(1, live);
              if (live != null) {
                  twoInfo = (String) live.getValue();
              } else {
                  twoInfo = null;
              }
          } else {
              twoInfo = null;
          }
          // Slot 2 picks textDetail's label from a pair of string resources. The same pair is used
          // for textTermsNote from slot 16.
          long fiveShowKeyDirty = dirty & 0x1800004L;
          if (fiveShowKeyDirty != 0L) {
              androidx.lifecycle.LiveData live;
              if (vm != null) {
                  live = vm.getFiveKeyVisibleData();
              } else {
                  live = null;
              }
              updateLiveDataRegistration(2, live);
              boolean keyVisible = androidx.databinding.ViewDataBinding.safeUnbox(live != null ? (Boolean) live.getValue() : null);
              if (fiveShowKeyDirty != 0L) {
                  dirty |= keyVisible ? 17179869184L : 8589934592L;
              }
              Resources resources;
              int labelRes;
              if (keyVisible) {
                  resources = this.textDetail.getResources();
                  labelRes = 2132018288;
              } else {
                  resources = this.textDetail.getResources();
                  labelRes = 2132019853;
              }
              fiveShowKeyLabel = resources.getString(labelRes);
          } else {
              fiveShowKeyLabel = null;
          }
          // 0x1800088 joins slot 3 with slot 7 because buttonSync is shown only when its action is
          // allowed and the user is not editing. dirty2 gets 0x40 when the action is allowed,
          // which makes the second stage read the editing value, or 0x20 when it is not.
          long twoActionDirty = dirty & 0x1800088L;
          if (twoActionDirty != 0L) {
              androidx.lifecycle.LiveData live;
              if (vm != null) {
                  live = vm.getTwoActionVisibleData();
              } else {
                  live = null;
              }
              updateLiveDataRegistration(3, live);
              twoActionAllowed = androidx.databinding.ViewDataBinding.safeUnbox(live != null ? (Boolean) live.getValue() : null);
              if (twoActionDirty != 0L) {
                  dirty2 |= twoActionAllowed ? 64L : 32L;
              }
          } else {
              twoActionAllowed = false;
          }
          // Slot 4 reads the same key-visible LiveData as slot 2 but drives inputEmail's input
          // type. 1 is plain text and 129 adds the password variation, so a false or null value
          // masks the characters.
          long fiveKeyTypeDirty = dirty & 0x1800010L;
          if (fiveKeyTypeDirty != 0L) {
              androidx.lifecycle.LiveData live;
              if (vm != null) {
                  live = vm.getFiveKeyVisibleData();
              } else {
                  live = null;
              }
              updateLiveDataRegistration(4, live);
              boolean keyVisible = androidx.databinding.ViewDataBinding.safeUnbox(live != null ? (Boolean) live.getValue() : null);
              if (fiveKeyTypeDirty != 0L) {
                  dirty |= keyVisible ? 4503599627370496L : 2251799813685248L;
              }
              if (keyVisible) {
                  fiveKeyInputType = 1;
              } else {
                  fiveKeyInputType = 129;
              }
          } else {
              fiveKeyInputType = 0;
          }
          // The two-GHz key text is kept in twoKey for the masked-key comparison below and for
          // inputPassword.
          if ((dirty & 0x1800020L) != 0L) {
              if (vm != null) {
                  twoKeyLive = vm.getTwoKeyData();
              } else {
                  twoKeyLive = null;
              }
              updateLiveDataRegistration(5, twoKeyLive);
              if (twoKeyLive != null) {
                  twoKey = (String) twoKeyLive.getValue();
              } else {
                  twoKey = null;
              }
          } else {
              twoKeyLive = null;
              twoKey = null;
          }
          // labelPhone's title comes from slot 6, a second observation of getCombinedBandsData, so
          // it refreshes independently of slot 0.
          long titleDirty = dirty & 0x1800040L;
          if (titleDirty != 0L) {
              if (vm != null) {
                  titleCombinedLive = vm.getCombinedBandsData();
              } else {
                  titleCombinedLive = null;
              }
              updateLiveDataRegistration(6, titleCombinedLive);
              if (titleCombinedLive != null) {
                  titleCombinedValue = (Boolean) titleCombinedLive.getValue();
              } else {
                  titleCombinedValue = null;
              }
              boolean titleCombined = androidx.databinding.ViewDataBinding.safeUnbox(titleCombinedValue);
              if (titleDirty != 0L) {
                  dirty2 |= titleCombined ? 4194304L : 2097152L;
              }
              if (titleCombined) {
                  fiveTitle = this.labelPhone.getResources().getString(2132017650);
              } else {
                  fiveTitle = this.labelPhone.getResources().getString(2132017663);
              }
          } else {
              titleCombinedLive = null;
              fiveTitle = null;
              titleCombinedValue = null;
          }
          // While editing, editButtonsVisibility is GONE for the listed buttons and dividers, and
          // the four inputs plus textVersion are enabled. The flag is also kept in editing and
          // editingValue for the second stage.
          long editingDirty = dirty & 0x1800080L;
          if (editingDirty != 0L) {
              if (vm != null) {
                  editingLive = vm.getEditingData();
              } else {
                  editingLive = null;
              }
              updateLiveDataRegistration(7, editingLive);
              if (editingLive != null) {
                  editingValue = (Boolean) editingLive.getValue();
              } else {
                  editingValue = null;
              }
              editing = androidx.databinding.ViewDataBinding.safeUnbox(editingValue);
              if (editingDirty != 0L) {
                  if (editing) {
                      dirty2 |= 0x100000L;
                  } else {
                      dirty2 |= 0x80000L;
                  }
              }
              if (editing) {
                  editButtonsVisibility = View.GONE;
              } else {
                  editButtonsVisibility = View.VISIBLE;
              }
          } else {
              editingLive = null;
              editingValue = null;
              editButtonsVisibility = 0;
              editing = false;
          }
          // fiveKey is kept for the masked-key comparison and for inputEmail.
          if ((dirty & 0x1800100L) != 0L) {
              if (vm != null) {
                  fiveKeyLive = vm.getFiveKeyData();
              } else {
                  fiveKeyLive = null;
              }
              updateLiveDataRegistration(8, fiveKeyLive);
              if (fiveKeyLive != null) {
                  fiveKey = (String) fiveKeyLive.getValue();
              } else {
                  fiveKey = null;
              }
          } else {
              fiveKeyLive = null;
              fiveKey = null;
          }
          // The mask 0x1880200 also contains 0x80000 (slot 19), because frameEmail depends both on
          // smart connect and on the five-GHz enabled value read later through that slot.
          if ((dirty & 0x1880200L) != 0L) {
              androidx.lifecycle.LiveData live;
              if (vm != null) {
                  live = vm.getSmartConnectData();
              } else {
                  live = null;
              }
              updateLiveDataRegistration(9, live);
              Boolean smartConnectValue;
              if (live != null) {
                  smartConnectValue = (Boolean) live.getValue();
              } else {
                  smartConnectValue = null;
              }
              // switchPrivacy's checked state is computed only when slot 9 or a refresh bit is
              // dirty, not when only slot 19 changed.
              long smartConnectDirty = dirty & 0x1800200L;
              if (smartConnectDirty != 0L) {
                  smartConnectChecked = androidx.databinding.ViewDataBinding.safeUnbox(smartConnectValue);
              } else {
                  smartConnectChecked = false;
              }
              smartConnect = androidx.databinding.ViewDataBinding.safeUnbox(smartConnectValue);
              if (smartConnectDirty != 0L) {
                  dirty |= smartConnect ? 70369012613120L : 35184506306560L;
              }
              // When smart connect is on, dirty2 bit 1 makes the second stage read the five-GHz
              // enabled value. When it is off, the sign bit 0x8000000000000000 records that it was
              // not read, and frameEmail stays hidden regardless.
              if ((dirty & 0x1880200L) != 0L) {
                  if (smartConnect) {
                      dirty2 |= 1L;
                  } else {
                      dirty |= 0x8000000000000000L;
                  }
              }
              // Smart connect on shows formLayout, frameCode and rowAdvanced and picks the first
              // of textHelp's two labels; off hides them and picks the second.
              if ((dirty & 0x1800200L) != 0L) {
                  if (smartConnect) {
                      smartConnectVisibility = View.VISIBLE;
                  } else {
                      smartConnectVisibility = View.GONE;
                  }
                  Resources resources;
                  int labelRes;
                  if (smartConnect) {
                      resources = this.textHelp.getResources();
                      labelRes = 2132017658;
                  } else {
                      resources = this.textHelp.getResources();
                      labelRes = 2132017656;
                  }
                  fiveSmartConnectLabel = resources.getString(labelRes);
              } else {
                  fiveSmartConnectLabel = null;
                  smartConnectVisibility = 0;
              }
          } else {
              fiveSmartConnectLabel = null;
              smartConnectVisibility = 0;
              smartConnectChecked = false;
              smartConnect = false;
          }
          // Slot 10 supplies labelEmail's text unchanged.
          if ((dirty & 0x1800400L) != 0L) {
              androidx.lifecycle.LiveData live;
              if (vm != null) {
                  live = vm.getChannelLabel5();
              } else {
                  live = null;
              }
              updateLiveDataRegistration(10, live);
              if (live != null) {
                  fiveInfo = (String) live.getValue();
              } else {
                  fiveInfo = null;
              }
          } else {
              fiveInfo = null;
          }
          // Slot 11 sets inputPassword's input type the way slot 4 does for inputEmail: 1 when the
          // key is visible, 129 otherwise.
          long twoKeyTypeDirty = dirty & 0x1800800L;
          if (twoKeyTypeDirty != 0L) {
              androidx.lifecycle.LiveData live;
              if (vm != null) {
                  live = vm.getTwoKeyVisibleData();
              } else {
                  live = null;
              }
              updateLiveDataRegistration(11, live);
              boolean keyVisible = androidx.databinding.ViewDataBinding.safeUnbox(live != null ? (Boolean) live.getValue() : null);
              if (twoKeyTypeDirty != 0L) {
                  dirty2 |= keyVisible ? 67108864L : 33554432L;
              }
              if (keyVisible) {
                  twoKeyInputType = 1;
              } else {
                  twoKeyInputType = 129;
              }
          } else {
              twoKeyInputType = 0;
          }
          // Same pattern as the two-GHz action, over slots 12 and 7. dirty2 gets 0x100 when
          // buttonHelp's action is allowed, which makes the second stage read the editing value,
          // or 0x80 when it is not.
          long fiveActionDirty = dirty & 0x1801080L;
          if (fiveActionDirty != 0L) {
              androidx.lifecycle.LiveData live;
              if (vm != null) {
                  live = vm.getFiveActionVisibleData();
              } else {
                  live = null;
              }
              updateLiveDataRegistration(12, live);
              fiveActionAllowed = androidx.databinding.ViewDataBinding.safeUnbox(live != null ? (Boolean) live.getValue() : null);
              if (fiveActionDirty != 0L) {
                  dirty2 |= fiveActionAllowed ? 256L : 128L;
              }
          } else {
              fiveActionAllowed = false;
          }
          // switchAlerts shows the inverse of getHidden5, with null treated as false. A view model
          // whose value is still null yields !false, so the switch starts checked.
          if ((dirty & 0x1802000L) != 0L) {
              androidx.lifecycle.LiveData live;
              if (vm != null) {
                  live = vm.getHidden5();
              } else {
                  live = null;
              }
              updateLiveDataRegistration(13, live);
              alertsChecked = androidx.databinding.ViewDataBinding.safeUnbox(!androidx.databinding.ViewDataBinding.safeUnbox(live != null ? (Boolean) live.getValue() : null));
          } else {
              alertsChecked = false;
          }
          // Slot 14 supplies inputName's text.
          if ((dirty & 0x1804000L) != 0L) {
              androidx.lifecycle.LiveData live;
              if (vm != null) {
                  live = vm.getTwoSsidData();
              } else {
                  live = null;
              }
              updateLiveDataRegistration(14, live);
              if (live != null) {
                  twoSsid = (String) live.getValue();
              } else {
                  twoSsid = null;
              }
          } else {
              twoSsid = null;
          }
          // Slot 15 supplies inputCode's text.
          if ((dirty & 0x1808000L) != 0L) {
              androidx.lifecycle.LiveData live;
              if (vm != null) {
                  live = vm.getFiveSsidData();
              } else {
                  live = null;
              }
              updateLiveDataRegistration(15, live);
              if (live != null) {
                  fiveSsid = (String) live.getValue();
              } else {
                  fiveSsid = null;
              }
          } else {
              fiveSsid = null;
          }
          // Slot 16 picks textTermsNote's label from the same resource pair that textDetail uses.
          long twoShowKeyDirty = dirty & 0x1810000L;
          if (twoShowKeyDirty != 0L) {
              androidx.lifecycle.LiveData live;
              if (vm != null) {
                  live = vm.getTwoKeyVisibleData();
              } else {
                  live = null;
              }
              updateLiveDataRegistration(16, live);
              boolean keyVisible = androidx.databinding.ViewDataBinding.safeUnbox(live != null ? (Boolean) live.getValue() : null);
              if (twoShowKeyDirty != 0L) {
                  dirty |= keyVisible ? 4294967296L : 2147483648L;
              }
              Resources resources;
              int labelRes;
              if (keyVisible) {
                  resources = this.textTermsNote.getResources();
                  labelRes = 2132018288;
              } else {
                  resources = this.textTermsNote.getResources();
                  labelRes = 2132019853;
              }
              twoShowKeyLabel = resources.getString(labelRes);
          } else {
              twoShowKeyLabel = null;
          }
          // switchSync mirrors getHidden24 inverted, with the same null rule as switchAlerts.
          if ((dirty & 0x1820000L) != 0L) {
              androidx.lifecycle.LiveData live;
              if (vm != null) {
                  live = vm.getHidden24();
              } else {
                  live = null;
              }
              updateLiveDataRegistration(17, live);
              syncChecked = androidx.databinding.ViewDataBinding.safeUnbox(!androidx.databinding.ViewDataBinding.safeUnbox(live != null ? (Boolean) live.getValue() : null));
          } else {
              syncChecked = false;
          }
          // 0x1c40001 joins slot 18 with slots 0 and 22 because frameName depends on all three.
          // dirty2 gets 0x4000 when the two-GHz value is true, which makes the second stage check
          // whether the bands are combined.
          if ((dirty & 0x1c40001L) != 0L) {
              androidx.lifecycle.LiveData live;
              if (vm != null) {
                  live = vm.getTwoGhzData();
              } else {
                  live = null;
              }
              updateLiveDataRegistration(18, live);
              Boolean twoGhzValue;
              if (live != null) {
                  twoGhzValue = (Boolean) live.getValue();
              } else {
                  twoGhzValue = null;
              }
              twoGhz = androidx.databinding.ViewDataBinding.safeUnbox(twoGhzValue);
              if ((dirty & 0x1840000L) != 0L) {
                  dirty |= twoGhz ? 1099511627776L : 549755813888L;
              }
              if ((dirty & 0x1c40001L) != 0L) {
                  dirty2 |= twoGhz ? 16384L : 8192L;
              }
              // textTitleTwo's label and switchTerms's state depend on slot 18 alone, so they use
              // the narrower mask 0x1840000.
              long twoGhzDirty = dirty & 0x1840000L;
              if (twoGhzDirty != 0L) {
                  Resources resources;
                  int labelRes;
                  if (twoGhz) {
                      resources = this.textTitleTwo.getResources();
                      labelRes = 2132017658;
                  } else {
                      resources = this.textTitleTwo.getResources();
                      labelRes = 2132017656;
                  }
                  twoSmartConnectLabel = resources.getString(labelRes);
              } else {
                  twoSmartConnectLabel = null;
              }
              if (twoGhzDirty != 0L) {
                  privacyChecked = androidx.databinding.ViewDataBinding.safeUnbox(twoGhzValue);
              } else {
                  privacyChecked = false;
              }
          } else {
              twoSmartConnectLabel = null;
              twoGhz = false;
              privacyChecked = false;
          }
          // getMaskedKey is a plain getter, not LiveData, so it is re-read only when slot 5, slot
          // 8 or a refresh bit is dirty. A change to it alone does not trigger a pass.
          if ((dirty & 0x1800120L) != 0L) {
              if (vm != null) {
                  maskedKey = vm.getMaskedKey();
              } else {
                  maskedKey = null;
              }
              if ((dirty & 0x1800020L) != 0L) {
                  // A null key never counts as masked. Each constant sets two dirty2 bits: 266240
                  // is 0x41000 and 133120 is 0x20800. The 0x800 part, set only when the key does
                  // not match, is what later enables the empty-key test.
                  if (twoKey != null) {
                      twoKeyMasked = twoKey.equals(maskedKey);
                  } else {
                      twoKeyMasked = false;
                  }
                  if ((dirty2 & 0x200L) != 0L) {
                      if (twoKeyMasked) {
                          dirty |= 0x1000000000000000L;
                      } else {
                          dirty |= 0x800000000000000L;
                      }
                  }
                  if ((dirty & 0x1800020L) != 0L) {
                      dirty2 |= twoKeyMasked ? 266240L : 133120L;
                  }
                  // textStatus hides when the key equals the masked key. Equal values give GONE;
                  // any other key, null included, gives VISIBLE.
                  if (twoKeyMasked) {
                      twoKeyHintVisibility = View.GONE;
                  } else {
                      twoKeyHintVisibility = View.VISIBLE;
                  }
              } else {
                  twoKeyMasked = false;
                  twoKeyHintVisibility = 0;
              }
              // Same comparison for the five-GHz key. A mismatch sets dirty bit 0x80000000000,
              // which later enables the empty test for fiveKey.
              long fiveKeyDirty = dirty & 0x1800100L;
              if (fiveKeyDirty != 0L) {
                  if (fiveKey != null) {
                      fiveKeyMasked = fiveKey.equals(maskedKey);
                  } else {
                      fiveKeyMasked = false;
                  }
                  if (fiveKeyDirty != 0L) {
                      long extra;
                      if (fiveKeyMasked) {
                          dirty |= 0x100000000000L;
                          extra = 16L;
                      } else {
                          dirty |= 0x80000000000L;
                          extra = 8L;
                      }
                      dirty2 |= extra;
                  }
                  // When dirty2 already holds 0x800000 (five-GHz enabled value false) and the key
                  // is masked, dirty2 gets 0x40000000, which later makes the editing value be read
                  // for buttonDelete. The second stage repeats this test after 0x800000 is set
                  // below.
                  if ((dirty2 & 0x800000L) != 0L) {
                      if (fiveKeyMasked) {
                          dirty2 |= 0x40000000L;
                      } else {
                          dirty2 |= 0x20000000L;
                      }
                  }
                  if (fiveKeyMasked) {
                      fiveKeyHintVisibility = View.GONE;
                  } else {
                      fiveKeyHintVisibility = View.VISIBLE;
                  }
              } else {
                  fiveKeyMasked = false;
                  fiveKeyHintVisibility = 0;
              }
          } else {
              maskedKey = null;
              twoKeyMasked = false;
              twoKeyHintVisibility = 0;
              fiveKeyMasked = false;
              fiveKeyHintVisibility = 0;
          }
          // 0x1900180 joins slot 20 with slots 8 and 7 because buttonDelete depends on the enabled
          // value, the key and the editing state. A false value sets dirty2 0x800000 so that the
          // second stage checks the key and editing.
          long fiveGhzDirty = dirty & 0x1900180L;
          if (fiveGhzDirty != 0L) {
              androidx.lifecycle.LiveData live;
              if (vm != null) {
                  live = vm.getFiveGhzEnabledData();
              } else {
                  live = null;
              }
              updateLiveDataRegistration(20, live);
              Boolean fiveGhzValue;
              if (live != null) {
                  fiveGhzValue = (Boolean) live.getValue();
              } else {
                  fiveGhzValue = null;
              }
              fiveGhzEnabled = androidx.databinding.ViewDataBinding.safeUnbox(fiveGhzValue);
              if (fiveGhzDirty != 0L) {
                  if (fiveGhzEnabled) {
                      dirty2 |= 0x1000000L;
                  } else {
                      dirty2 |= 0x800000L;
                  }
              }
              // switchNotify's state is taken only when slot 20 or a refresh bit is dirty.
              if ((dirty & 0x1900000L) != 0L) {
                  notifyChecked = androidx.databinding.ViewDataBinding.safeUnbox(fiveGhzValue);
              } else {
                  notifyChecked = false;
              }
          } else {
              notifyChecked = false;
              fiveGhzEnabled = false;
          }
          // 0x1a00040 joins slot 21 with slot 6 for rowExtra. A true value sets dirty bit
          // 0x40000000000 (4398046511104), which makes the second stage check whether the bands
          // are combined.
          long twoRowDirty = dirty & 0x1a00040L;
          if (twoRowDirty != 0L) {
              androidx.lifecycle.LiveData live;
              if (vm != null) {
                  live = vm.getTwoGhzData();
              } else {
                  live = null;
              }
              updateLiveDataRegistration(21, live);
              twoGhzRow = androidx.databinding.ViewDataBinding.safeUnbox(live != null ? (Boolean) live.getValue() : null);
              if (twoRowDirty != 0L) {
                  dirty |= twoGhzRow ? 4398046511104L : 2199023255552L;
              }
          } else {
              twoGhzRow = false;
          }
          // 0x1c000a0 joins slot 22 with slots 7 and 5 for buttonSave. A false value sets dirty2
          // 0x200, which makes the second stage re-read the two-GHz key and compare it with the
          // masked key.
          long twoGhzEnabledDirty = dirty & 0x1c000a0L;
          if (twoGhzEnabledDirty != 0L) {
              if (vm != null) {
                  twoGhzEnabledLive = vm.getTwoGhzEnabledData();
              } else {
                  twoGhzEnabledLive = null;
              }
              updateLiveDataRegistration(22, twoGhzEnabledLive);
              if (twoGhzEnabledLive != null) {
                  twoGhzEnabledValue = (Boolean) twoGhzEnabledLive.getValue();
              } else {
                  twoGhzEnabledValue = null;
              }
              twoGhzEnabled = androidx.databinding.ViewDataBinding.safeUnbox(twoGhzEnabledValue);
              if (twoGhzEnabledDirty != 0L) {
                  if (twoGhzEnabled) {
                      dirty2 |= 0x400L;
                  } else {
                      dirty2 |= 0x200L;
                  }
              }
          } else {
              twoGhzEnabled = false;
              twoGhzEnabledValue = null;
              twoGhzEnabledLive = null;
          }
      } else {
          smartConnectVisibility = 0;
          fiveKeyInputType = 0;
          fiveInfo = null;
          alertsChecked = false;
          fiveSmartConnectLabel = null;
          fiveSsid = null;
          notifyChecked = false;
          fiveKeyHintVisibility = 0;
          smartConnectChecked = false;
          editButtonsVisibility = 0;
          twoSectionVisibility = 0;
          twoGhzEnabled = false;
          twoInfo = null;
          fiveTitle = null;
          fiveShowKeyLabel = null;
          titleCombinedLive = null;
          twoGhzEnabledLive = null;
          twoKeyLive = null;
          twoGhzEnabledValue = null;
          editingLive = null;
          editingValue = null;
          fiveKeyLive = null;
          titleCombinedValue = null;
          maskedKey = null;
          combinedLive = null;
          combinedValue = null;
          twoGhz = false;
          twoActionAllowed = false;
          twoKey = null;
          fiveActionAllowed = false;
          privacyChecked = false;
          twoSmartConnectLabel = null;
          twoShowKeyLabel = null;
          twoKeyInputType = 0;
          editing = false;
          twoSsid = null;
          smartConnect = false;
          twoKeyMasked = false;
          fiveKeyMasked = false;
          syncChecked = false;
          fiveKey = null;
          combineLabel = null;
          fiveGhzEnabled = false;
          twoGhzRow = false;
          twoKeyHintVisibility = 0;
      }
      // Second stage: it evaluates the right-hand side of a short-circuited condition only when
      // the branch bits recorded above show that the left side did not decide the result. For
      // example, the combined value is read for rowExtra only when getTwoGhzData was true.
      long notCombinedDirty = dirty & 0x40000000000L;
      boolean notCombinedRow;
      boolean fiveGhzDisabled;
      boolean notEditing;
      boolean notCombined;
      // 0x804341 collects the dirty2 triggers: 0x800000 for the five-GHz enabled value being
      // false, 0x4000 for the two-GHz value being true, 0x200 for the two-GHz enabled value being
      // false, 0x100 and 0x40 for the allowed actions, and 0x1 for smart connect on.
      if (notCombinedDirty == 0L && (dirty2 & 0x804341L) == 0L) {
          notCombinedRow = false;
          fiveGhzDisabled = false;
          notEditing = false;
          notCombined = false;
      } else {
          if ((dirty2 & 0x4000L) != 0L) {
              // With a null view model, it falls back to the LiveData and value captured in the
              // first stage.
              androidx.lifecycle.LiveData live = vm != null ? vm.getCombinedBandsData() : combinedLive;
              updateLiveDataRegistration(0, live);
              notCombined = !androidx.databinding.ViewDataBinding.safeUnbox(live != null ? (Boolean) live.getValue() : combinedValue);
          } else {
              notCombined = false;
          }
          // Re-reads getTwoKeyData so the masked-key comparison below sees the current text. A
          // null LiveData keeps the first-stage value.
          if ((dirty2 & 0x200L) != 0L) {
              androidx.lifecycle.LiveData live = vm != null ? vm.getTwoKeyData() : twoKeyLive;
              updateLiveDataRegistration(5, live);
              if (live != null) {
                  twoKey = (String) live.getValue();
              }
          }
          // notCombinedRow is the second half of rowExtra's condition, read through slot 6.
          if (notCombinedDirty != 0L) {
              if (vm != null) {
                  titleCombinedLive = vm.getCombinedBandsData();
              }
              updateLiveDataRegistration(6, titleCombinedLive);
              notCombinedRow = !androidx.databinding.ViewDataBinding.safeUnbox(titleCombinedLive != null ? (Boolean) titleCombinedLive.getValue() : titleCombinedValue);
          } else {
              notCombinedRow = false;
          }
          // The editing value is read only when a button's action is allowed, mirroring allowed &&
          // !editing. If neither action is allowed, notEditing stays false and both action buttons
          // hide.
          if ((dirty2 & 0x140L) != 0L) {
              if (vm != null) {
                  editingLive = vm.getEditingData();
              }
              updateLiveDataRegistration(7, editingLive);
              if (editingLive != null) {
                  editingValue = (Boolean) editingLive.getValue();
              }
              editing = androidx.databinding.ViewDataBinding.safeUnbox(editingValue);
              if ((dirty & 0x1800080L) != 0L) {
                  if (editing) {
                      dirty2 |= 0x100000L;
                  } else {
                      dirty2 |= 0x80000L;
                  }
              }
              notEditing = !editing;
          } else {
              notEditing = false;
          }
          if ((dirty2 & 0x800000L) != 0L) {
              androidx.lifecycle.LiveData live = vm != null ? vm.getFiveKeyData() : fiveKeyLive;
              updateLiveDataRegistration(8, live);
              if (live != null) {
                  fiveKey = (String) live.getValue();
              }
          }
          // Slot 19 is attached only on this path, when smart connect is on. fiveGhzDisabled
          // completes frameEmail's condition.
          if ((dirty2 & 1L) != 0L) {
              androidx.lifecycle.LiveData live;
              if (vm != null) {
                  live = vm.getFiveGhzEnabledData();
              } else {
                  live = null;
              }
              updateLiveDataRegistration(19, live);
              fiveGhzDisabled = !androidx.databinding.ViewDataBinding.safeUnbox(live != null ? (Boolean) live.getValue() : null);
          } else {
              fiveGhzDisabled = false;
          }
          // Repeats the masked-key comparisons with a fresh getMaskedKey for whichever key the
          // branch bits call for, setting the same follow-up bits as the first stage.
          if ((dirty2 & 0x800200L) != 0L) {
              String currentMaskedKey = vm != null ? vm.getMaskedKey() : maskedKey;
              long twoKeyCheck = dirty2 & 0x200L;
              if (twoKeyCheck != 0L) {
                  if (twoKey != null) {
                      twoKeyMasked = twoKey.equals(currentMaskedKey);
                  }
                  if (twoKeyCheck != 0L) {
                      if (twoKeyMasked) {
                          dirty |= 0x1000000000000000L;
                      } else {
                          dirty |= 0x800000000000000L;
                      }
                  }
                  if ((dirty & 0x1800020L) != 0L) {
                      dirty2 |= twoKeyMasked ? 266240L : 133120L;
                  }
              }
              if ((dirty2 & 0x800000L) != 0L) {
                  if (fiveKey != null) {
                      fiveKeyMasked = fiveKey.equals(currentMaskedKey);
                  }
                  if ((dirty & 0x1800100L) != 0L) {
                      long extra;
                      if (fiveKeyMasked) {
                          dirty |= 0x100000000000L;
                          extra = 16L;
                      } else {
                          dirty |= 0x80000000000L;
                          extra = 8L;
                      }
                      dirty2 |= extra;
                  }
                  if ((dirty2 & 0x800000L) != 0L) {
                      if (fiveKeyMasked) {
                          dirty2 |= 0x40000000L;
                      } else {
                          dirty2 |= 0x20000000L;
                      }
                  }
              }
          }
      }
      // rowExtra is visible only when getTwoGhzData (slot 21) is true and the bands are not
      // combined (slot 6). For example, true and false gives VISIBLE, while a false first value
      // forces notCombinedRow false and gives GONE.
      long twoSwitchRowDirty = dirty & 0x1a00040L;
      int twoSwitchRowVisibility;
      if (twoSwitchRowDirty != 0L) {
          if (!twoGhzRow) {
              notCombinedRow = false;
          }
          if (twoSwitchRowDirty != 0L) {
              dirty |= notCombinedRow ? 18014398509481984L : 9007199254740992L;
          }
          if (!notCombinedRow) {
              twoSwitchRowVisibility = View.GONE;
          } else {
              twoSwitchRowVisibility = View.VISIBLE;
          }
      } else {
          twoSwitchRowVisibility = 0;
      }
      // frameEmail is visible only when smart connect is on and the five-GHz enabled value is
      // false. On and false gives VISIBLE; off forces fiveGhzDisabled false and gives GONE.
      long fiveKeyFrameDirty = dirty & 0x1880200L;
      int fiveKeyFrameVisibility;
      if (fiveKeyFrameDirty != 0L) {
          if (!smartConnect) {
              fiveGhzDisabled = false;
          }
          if (fiveKeyFrameDirty != 0L) {
              dirty |= fiveGhzDisabled ? 274877906944L : 137438953472L;
          }
          if (!fiveGhzDisabled) {
              fiveKeyFrameVisibility = View.GONE;
          } else {
              fiveKeyFrameVisibility = View.VISIBLE;
          }
      } else {
          fiveKeyFrameVisibility = 0;
      }
      // buttonSync is visible when its action is allowed and the user is not editing. Allowed with
      // editing false gives VISIBLE; allowed with editing true, or not allowed, gives GONE.
      long twoActionVisibilityDirty = dirty & 0x1800088L;
      int twoActionVisibility;
      if (twoActionVisibilityDirty != 0L) {
          boolean showAction;
          if (twoActionAllowed) {
              showAction = notEditing;
          } else {
              showAction = false;
          }
          if (twoActionVisibilityDirty != 0L) {
              dirty |= showAction ? 281474976710656L : 140737488355328L;
          }
          twoActionVisibility = showAction ? View.VISIBLE : View.GONE;
      } else {
          twoActionVisibility = 0;
      }
      // buttonHelp follows the same rule, using getFiveActionVisibleData.
      long fiveActionVisibilityDirty = dirty & 0x1801080L;
      int fiveActionVisibility;
      if (fiveActionVisibilityDirty != 0L) {
          boolean showAction;
          if (fiveActionAllowed) {
              showAction = notEditing;
          } else {
              showAction = false;
          }
          if (fiveActionVisibilityDirty != 0L) {
              if (showAction) {
                  dirty |= 0x40000000L;
              } else {
                  dirty |= 0x20000000L;
              }
          }
          fiveActionVisibility = showAction ? View.VISIBLE : View.GONE;
      } else {
          fiveActionVisibility = 0;
      }
      // rowFooter and framePhone are visible only when getTwoGhzData is true and the bands are not
      // combined. A true notCombined also sets dirty bit 0x100000000000000 (2 to the 56th), which
      // causes the enabled value to be read below for frameName.
      long twoOptionsDirty = dirty & 0x1c40001L;
      int twoOptionsVisibility;
      if (twoOptionsDirty != 0L) {
          if (!twoGhz) {
              notCombined = false;
          }
          if (twoOptionsDirty != 0L) {
              dirty |= notCombined ? 72057594037927936L : 36028797018963968L;
          }
          // The write to rowFooter and framePhone uses 0x1840001, without slot 22, because their
          // visibility does not depend on the enabled value.
          if ((dirty & 0x1840001L) != 0L) {
              dirty |= notCombined ? 288230376151711744L : 144115188075855872L;
          }
          if ((dirty & 0x1840001L) != 0L) {
              twoOptionsVisibility = notCombined ? View.VISIBLE : View.GONE;
          } else {
              twoOptionsVisibility = 0;
          }
      } else {
          twoOptionsVisibility = 0;
          notCombined = false;
      }
      // The editing value is read here when a key equals the masked key while its band's enabled
      // value is false (dirty bit 0x1000000000000000 or dirty2 0x40000000), because that band's
      // toggle button then depends on it.
      if ((dirty & 0x1000000000000000L) != 0L || (dirty2 & 0x40000000L) != 0L) {
          androidx.lifecycle.LiveData live = vm != null ? vm.getEditingData() : editingLive;
          updateLiveDataRegistration(7, live);
          editing = androidx.databinding.ViewDataBinding.safeUnbox(live != null ? (Boolean) live.getValue() : editingValue);
          if ((dirty & 0x1800080L) != 0L) {
              if (editing) {
                  dirty2 |= 0x100000L;
              } else {
                  dirty2 |= 0x80000L;
              }
          }
          notEditing = !editing;
      }
      // twoKeyEmpty is tested only when the key did not match the masked key (dirty2 0x800). A
      // null key counts as not empty.
      boolean twoKeyEmpty;
      if ((dirty2 & 0x800L) != 0L && twoKey != null) {
          twoKeyEmpty = twoKey.isEmpty();
      } else {
          twoKeyEmpty = false;
      }
      // Same test for fiveKey, gated by dirty bit 0x80000000000 from the mismatch branch.
      boolean fiveKeyEmpty;
      if ((dirty & 0x80000000000L) != 0L && fiveKey != null) {
          fiveKeyEmpty = fiveKey.isEmpty();
      } else {
          fiveKeyEmpty = false;
      }
      // The enabled value is read only when notCombined was true, as the third part of frameName's
      // condition.
      boolean twoGhzDisabled;
      if ((dirty & 0x100000000000000L) != 0L) {
          if (vm != null) {
              twoGhzEnabledLive = vm.getTwoGhzEnabledData();
          }
          updateLiveDataRegistration(22, twoGhzEnabledLive);
          twoGhzDisabled = !androidx.databinding.ViewDataBinding.safeUnbox(twoGhzEnabledLive != null ? (Boolean) twoGhzEnabledLive.getValue() : twoGhzEnabledValue);
      } else {
          twoGhzDisabled = false;
      }
      // textDetail, the five-GHz show-key label, hides when the key is masked or empty. A masked
      // key gives GONE, "" gives GONE, and any other text, or null, gives VISIBLE.
      long fiveShowKeyVisibilityDirty = dirty & 0x1800100L;
      int fiveShowKeyVisibility;
      if (fiveShowKeyVisibilityDirty != 0L) {
          if (fiveKeyMasked) {
              fiveKeyEmpty = true;
          }
          if (fiveShowKeyVisibilityDirty != 0L) {
              dirty2 |= fiveKeyEmpty ? 65536L : 32768L;
          }
          if (fiveKeyEmpty) {
              fiveShowKeyVisibility = View.GONE;
          } else {
              fiveShowKeyVisibility = View.VISIBLE;
          }
      } else {
          fiveShowKeyVisibility = 0;
      }
      // frameName is visible only when getTwoGhzData is true, the bands are not combined and
      // getTwoGhzEnabledData is false. For example, true, false, false gives VISIBLE, and a true
      // enabled value gives GONE.
      long twoKeyFrameDirty = dirty & 0x1c40001L;
      int twoKeyFrameVisibility;
      if (twoKeyFrameDirty != 0L) {
          if (!notCombined) {
              twoGhzDisabled = false;
          }
          if (twoKeyFrameDirty != 0L) {
              dirty |= twoGhzDisabled ? 67108864L : 33554432L;
          }
          if (!twoGhzDisabled) {
              twoKeyFrameVisibility = View.GONE;
          } else {
              twoKeyFrameVisibility = View.VISIBLE;
          }
      } else {
          twoKeyFrameVisibility = 0;
      }
      // True only when the two-GHz enabled value is false, the key equals the masked key and the
      // user is not editing. It feeds buttonSave's visibility below.
      boolean twoToggleForMasked = (dirty2 & 0x200L) != 0L && twoKeyMasked ? notEditing : false;
      // textTermsNote, the two-GHz show-key label, hides on a masked or empty key, like
      // textDetail.
      long twoShowKeyVisibilityDirty = dirty & 0x1800020L;
      int twoShowKeyVisibility;
      if (twoShowKeyVisibilityDirty != 0L) {
          if (twoKeyMasked) {
              twoKeyEmpty = true;
          }
          if (twoShowKeyVisibilityDirty != 0L) {
              dirty |= twoKeyEmpty ? 4611686018427387904L : 2305843009213693952L;
          }
          twoShowKeyVisibility = twoKeyEmpty ? View.GONE : View.VISIBLE;
      } else {
          twoShowKeyVisibility = 0;
      }
      // From here on notEditing only decides whether the five GHz toggle button is shown.
      if ((dirty2 & 0x800000L) == 0L || !fiveKeyMasked) {
          notEditing = false;
      }
      // The two GHz toggle is visible when the enabled data is true. Otherwise it is visible only
      // if the key equals the masked key and the user is not editing. Example: enabled false, key
      // masked, editing false gives View.VISIBLE; the same with editing true gives View.GONE.
      int twoToggleVisibility = (dirty & 0x1c000a0L) != 0L ? ((twoGhzEnabled || twoToggleForMasked) ? View.VISIBLE : View.GONE) : 0;
      // buttonDelete is visible when the five-GHz enabled value is true, or when that value is
      // false, the key equals the masked key and the user is not editing. An enabled value of true
      // gives VISIBLE whatever the key; false with a masked key and editing true gives GONE.
      long fiveToggleDirty = dirty & 0x1900180L;
      int fiveToggleVisibility;
      if (fiveToggleDirty != 0L) {
          if (fiveGhzEnabled) {
              notEditing = true;
          }
          if (fiveToggleDirty != 0L) {
              dirty |= notEditing ? 68719476736L : 34359738368L;
          }
          fiveToggleVisibility = notEditing ? View.VISIBLE : View.GONE;
      } else {
          fiveToggleVisibility = 0;
      }

      // From here on, each view is written under the same mask that guarded the computation of its
      // value. A view is therefore touched only when the value it shows was just derived.
      if ((dirty & 0x1800200L) != 0L) {
        this.formLayout.setVisibility(smartConnectVisibility);
        this.frameCode.setVisibility(smartConnectVisibility);
        this.rowAdvanced.setVisibility(smartConnectVisibility);
        TextViewBindingAdapter.setText(this.textHelp, fiveSmartConnectLabel);
        CompoundButtonBindingAdapter.setChecked(this.switchPrivacy, smartConnectChecked);
      }

      if ((dirty & 0x1800400L) != 0L) {
        TextViewBindingAdapter.setText(this.labelEmail, fiveInfo);
      }
      if ((dirty & 0x1800040L) != 0L) {
        TextViewBindingAdapter.setText(this.labelPhone, fiveTitle);
      }
      if ((dirty & 0x1802000L) != 0L) {
        CompoundButtonBindingAdapter.setChecked(this.switchAlerts, alertsChecked);
      }

      // Runs only on a full invalidation (bit 0x1000000), which the constructor triggers. The
      // inverse listeners are passed as the last argument, so changes to checked state or text
      // call them. The click listeners get ids that match handleClick's cases.
      if ((dirty & 0x1000000L) != 0L) {
              CompoundButtonBindingAdapter.setListeners(this.switchAlerts, null, this.firstSwitchListener);
              this.buttonCancel.setOnClickListener(this.clickListenerFive);
              TextViewBindingAdapter.setTextWatcher(this.inputCode, null, null, null, this.firstTextListener);
              TextViewBindingAdapter.setTextWatcher(this.inputEmail, null, null, null, this.secondTextListener);
              this.buttonDelete.setOnClickListener(this.clickListenerTwo);
              this.buttonHelp.setOnClickListener(this.clickListenerFour);
              CompoundButtonBindingAdapter.setListeners(this.switchNotify, null, this.thirdSwitchListener);
              this.textDetail.setOnClickListener(this.clickListenerThree);
              CompoundButtonBindingAdapter.setListeners(this.switchPrivacy, null, this.fourthSwitchListener);
              this.buttonLogout.setOnClickListener(this.clickListenerOne);
              CompoundButtonBindingAdapter.setListeners(this.switchSync, null, this.fifthSwitchListener);
              this.buttonReset.setOnClickListener(this.clickListenerTen);
              TextViewBindingAdapter.setTextWatcher(this.inputName, null, null, null, this.thirdTextListener);
              this.buttonRetry.setOnClickListener(this.clickListenerSix);
              TextViewBindingAdapter.setTextWatcher(this.inputPassword, null, null, null, this.fourthTextListener);
              this.buttonSave.setOnClickListener(this.clickListenerSeven);
              this.buttonSync.setOnClickListener(this.clickListenerNine);
              CompoundButtonBindingAdapter.setListeners(this.switchSound, null, this.sixthSwitchListener);
              this.textTermsNote.setOnClickListener(this.clickListenerEight);
              CompoundButtonBindingAdapter.setListeners(this.switchTerms, null, this.seventhSwitchListener);
              this.textVersion.setOnClickListener(this.clickListenerEleven);
              this.buttonVerify.setOnClickListener(this.clickListenerTwelve);
            }
              if ((dirty & 0x1800080L) != 0L) {
              this.divider.setVisibility(editButtonsVisibility);
              this.buttonCancel.setVisibility(editButtonsVisibility);
              this.inputCode.setEnabled(editing);
              this.inputEmail.setEnabled(editing);
              this.buttonLogout.setVisibility(editButtonsVisibility);
              this.dividerBottom.setVisibility(editButtonsVisibility);
              this.buttonReset.setVisibility(editButtonsVisibility);
              this.inputName.setEnabled(editing);
              this.buttonRetry.setVisibility(editButtonsVisibility);
              this.inputPassword.setEnabled(editing);
              this.textVersion.setEnabled(editing);
              this.buttonVerify.setVisibility(editButtonsVisibility);
            }
              if ((dirty & 0x1808000L) != 0L) {
              TextViewBindingAdapter.setText(this.inputCode, fiveSsid);
            }

              // TextView.setInputType is available only from API level 3, hence the getBuildSdkInt
              // check.
              if ((dirty & 0x1800010L) != 0L && androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 3) {
                    this.inputEmail.setInputType(fiveKeyInputType);
            }
              // inputEmail's text, textAccount's hint visibility and textDetail's visibility all
              // depend on the five-GHz key, so they share slot 8's mask.
              if ((dirty & 0x1800100L) != 0L) {
                TextViewBindingAdapter.setText(this.inputEmail, fiveKey);
                this.textAccount.setVisibility(fiveKeyHintVisibility);
                this.textDetail.setVisibility(fiveShowKeyVisibility);
            }
              if ((dirty & 0x1880200L) != 0L) {
                this.frameEmail.setVisibility(fiveKeyFrameVisibility);
            }
              if ((dirty & 0x1900180L) != 0L) {
                this.buttonDelete.setVisibility(fiveToggleVisibility);
            }
              if ((dirty & 0x1801080L) != 0L) {
                this.buttonHelp.setVisibility(fiveActionVisibility);
            }
              if ((dirty & 0x1900000L) != 0L) {
                CompoundButtonBindingAdapter.setChecked(this.switchNotify, notifyChecked);
            }
              if ((dirty & 0x1800004L) != 0L) {
                TextViewBindingAdapter.setText(this.textDetail, fiveShowKeyLabel);
            }
              if ((dirty & 0x1840001L) != 0L) {
              this.rowFooter.setVisibility(twoOptionsVisibility);
              this.framePhone.setVisibility(twoOptionsVisibility);
            }
              if ((dirty & 0x1800002L) != 0L) {
              TextViewBindingAdapter.setText(this.textNote, twoInfo);
            }
              // When the bands are combined, textPrivacyNote and rowSecurity hide and textVersion
              // shows the first label. Slot 0 decides all three.
              if ((dirty & 0x1800001L) != 0L) {
              this.textPrivacyNote.setVisibility(twoSectionVisibility);
              this.rowSecurity.setVisibility(twoSectionVisibility);
              TextViewBindingAdapter.setText(this.textVersion, combineLabel);
            }
              if ((dirty & 0x1820000L) != 0L) {
              CompoundButtonBindingAdapter.setChecked(this.switchSync, syncChecked);
            }
              if ((dirty & 0x1804000L) != 0L) {
              TextViewBindingAdapter.setText(this.inputName, twoSsid);
            }
              if ((dirty & 0x1800800L) != 0L && androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 3) {
                  this.inputPassword.setInputType(twoKeyInputType);
          }
              if ((dirty & 0x1800020L) != 0L) {
              TextViewBindingAdapter.setText(this.inputPassword, twoKey);
              this.textStatus.setVisibility(twoKeyHintVisibility);
              this.textTermsNote.setVisibility(twoShowKeyVisibility);
    }
              if ((dirty & 0x1c40001L) != 0L) {
              this.frameName.setVisibility(twoKeyFrameVisibility);
    }
              if ((dirty & 0x1c000a0L) != 0L) {
              this.buttonSave.setVisibility(twoToggleVisibility);
    }
              if ((dirty & 0x1a00040L) != 0L) {
              this.rowExtra.setVisibility(twoSwitchRowVisibility);
    }
              if ((dirty & 0x1800088L) != 0L) {
              this.buttonSync.setVisibility(twoActionVisibility);
    }
              // switchSound's state uses 0x1c00000 (slot 22 alone), even though twoGhzEnabled is
              // also computed under buttonSave's wider mask.
              if ((dirty & 0x1c00000L) != 0L) {
              CompoundButtonBindingAdapter.setChecked(this.switchSound, twoGhzEnabled);
    }
              if ((dirty & 0x1810000L) != 0L) {
              TextViewBindingAdapter.setText(this.textTermsNote, twoShowKeyLabel);
      }
              // textTitleTwo and switchTerms both come from slot 18.
              if ((dirty & 0x1840000L) != 0L) {
                TextViewBindingAdapter.setText(this.textTitleTwo, twoSmartConnectLabel);
                CompoundButtonBindingAdapter.setChecked(this.switchTerms, privacyChecked);
            }
      }

  /**
   * Reports pending work when either flag word is nonzero. A pass in progress has already zeroed
   * both words, so only bits set since its snapshot count.
   */
  @Override
  public boolean hasPendingBindings() {
     synchronized (this) {
       if (dirtyFlags==0L) {
          if (dirtyFlags2==0L) {
            return false;
        }}
           return true;

 }

}

      /**
       * Routes an observer slot to its handler. Slot n always maps to a handler that sets 1 << n;
       * for example, slot 17 goes to onChangeTheme and sets 0x20000. The casts are unchecked and
       * rely on each slot holding the LiveData type that executeBindings registered. An unknown
       * slot reports no change.
       */
      @Override
      protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 17:
				return onChangeTheme((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
			case 16:
				return onChangeLanguage((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
			case 15:
				return onChangeAccountCode((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
			case 14:
				return onChangeAddress((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
			case 13:
				return onChangeRoaming((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
			case 12:
				return onChangeNotifications((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
			case 11:
				return onChangeHistory((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
			case 10:
				return onChangeUserName((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
			case 9:
				return onChangeBackup((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
			case 8:
				return onChangeEmail((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
			case 7:
				return onChangeLocation((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
			case 6:
				return onChangeVibrate((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
			case 5:
				return onChangeNickname((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
			case 4:
				return onChangeCompact((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
			case 3:
				return onChangeSyncEnabled((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
			case 2:
				return onChangeAnalytics((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
			case 1:
				return onChangePhone((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
			case 22:
				return onChangeTwoGhzEnabled((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
			case 21:
				return onChangeAutoPlay((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
			case 20:
				return onChangeBiometric((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
			case 19:
				return onChangeAutoUpdate((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
			case 18:
				return onChangeWifiOnly((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
			case 0:
				return onChangeSoundEnabled((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
		}
		return false;
	}

    /**
     * Passes 23, the number of observer slots used by onFieldChange and executeBindings, along
     * with the views cast from their array slots. The order of these arguments must match the
     * superclass constructor's parameter list.
     */
    private SettingsBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, 23, (TextView) views[44], (LinearLayout) views[43], (NestedScrollView) views[42],
                (ConstraintLayout) views[18], (TextView) views[19], (TextView) views[53], (TextView) views[1],
                (SwitchCompat) views[15], (View) views[16], (FrameLayout) views[52], (Button) views[17], (TextInputEditText) views[5],
                (FrameLayout) views[4], (TextInputLayout) views[47], (ImageView) views[54], (TextInputEditText) views[8],
                (FrameLayout) views[7], (TextInputLayout) views[48], (Button) views[10], (TextView) views[9],
                (ConstraintLayout) views[49], (LinearLayout) views[12], (Button) views[14], (TextView) views[51], (Switch) views[13],
                (TextView) views[50], (TextView) views[11], (ConstraintLayout) views[45], (TextView) views[2], (Switch) views[3],
                (TextView) views[46], (Button) views[6], (AppCompatButton) views[66], (FrameLayout) views[65],
                (ConstraintLayout) views[38], (TextView) views[39], (TextView) views[62], (TextView) views[20],
                (SwitchCompat) views[35], (View) views[36], (FrameLayout) views[61], (Button) views[37], (TextInputEditText) views[25],
                (FrameLayout) views[24], (TextInputLayout) views[56], (ImageView) views[63], (Button) views[26],
                (TextInputEditText) views[28], (FrameLayout) views[27], (TextInputLayout) views[57], (Button) views[30],
                (TextView) views[29], (ConstraintLayout) views[58], (LinearLayout) views[32], (Button) views[34], (TextView) views[60],
                (Switch) views[33], (TextView) views[59], (TextView) views[31], (ConstraintLayout) views[21], (TextView) views[22],
                (Switch) views[23], (TextView) views[55], (TextView) views[40], (FrameLayout) views[64], (Button) views[41]);
        // Clears the tags of the bound views, which mapBindings used to find them.
        this.formLayout.setTag(null);
        this.labelEmail.setTag(null);
        this.labelPhone.setTag(null);
        this.switchAlerts.setTag(null);
        this.divider.setTag(null);
        this.buttonCancel.setTag(null);
        this.inputCode.setTag(null);
        this.frameCode.setTag(null);
        this.inputEmail.setTag(null);
        this.frameEmail.setTag(null);
        this.buttonDelete.setTag(null);
        this.textAccount.setTag(null);
        this.rowAdvanced.setTag(null);
        this.buttonHelp.setTag(null);
        this.switchNotify.setTag(null);
        this.textDetail.setTag(null);
        this.textHelp.setTag(null);
        this.switchPrivacy.setTag(null);
        this.buttonLogout.setTag(null);
        // rootLayout is views[0]; setRootTag below links the root view to this binding.
        this.rootLayout = (LinearLayout) views[0];
        this.rootLayout.setTag(null);
        this.rowFooter.setTag(null);
        this.textNote.setTag(null);
        this.textPrivacyNote.setTag(null);
        this.switchSync.setTag(null);
        this.dividerBottom.setTag(null);
        this.buttonReset.setTag(null);
        this.inputName.setTag(null);
        this.framePhone.setTag(null);
        this.buttonRetry.setTag(null);
        this.inputPassword.setTag(null);
        this.frameName.setTag(null);
        this.buttonSave.setTag(null);
        this.textStatus.setTag(null);
        this.rowExtra.setTag(null);
        this.buttonSync.setTag(null);
        this.switchSound.setTag(null);
        this.textTermsNote.setTag(null);
        this.rowSecurity.setTag(null);
        this.textTitleTwo.setTag(null);
        this.switchTerms.setTag(null);
        this.textVersion.setTag(null);
        this.buttonVerify.setTag(null);
        setRootTag(root);
        // Ids 1 to 12 match the case labels in handleClick. Which view gets which listener is
        // decided in executeBindings' full-refresh block.
        this.clickListenerSeven = new PositionClickListener(this, 7);
        this.clickListenerEight = new PositionClickListener(this, 8);
        this.clickListenerOne = new PositionClickListener(this, 1);
        this.clickListenerFive = new PositionClickListener(this, 5);
        this.clickListenerSix = new PositionClickListener(this, 6);
        this.clickListenerThree = new PositionClickListener(this, 3);
        this.clickListenerFour = new PositionClickListener(this, 4);
        this.clickListenerTwelve = new PositionClickListener(this, 12);
        this.clickListenerTwo = new PositionClickListener(this, 2);
        this.clickListenerEleven = new PositionClickListener(this, 11);
        this.clickListenerNine = new PositionClickListener(this, 9);
        this.clickListenerTen = new PositionClickListener(this, 10);
        // Must run last: it sets 0x1000000 so that the first executeBindings fills every view and
        // attaches the listeners built just above.
        invalidateAll();
    }
}
