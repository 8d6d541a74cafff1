/*
 * A dialog that lets the user pick light mode, dark mode or follow-system, store the choice in
 * SettingsPrefs and apply it through AppCompatDelegate. FACTORY shows the dialog under the class's
 * simple name as its tag, and skips it when that tag is already in the manager. onCreateDialog
 * inflates the binding, checks the radio button that matches the stored theme, and keeps the
 * pending choice in a shared IntRef. The radio listener updates that IntRef, and the confirm
 * button saves it, applies it and dismisses. The binding is valid only between onCreateDialog and
 * onDestroyView.
 */
package app.dialog;

import app.R;
import app.binding.RadioOptionsBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.settings2.SettingsPrefs;

import androidx.appcompat.app.AlertDialog;

@SuppressWarnings({"WeakerAccess", "unused", "UnusedReturnValue"})
public final class ThemeDialogFragment extends DialogFragment {

    /*
       Companion
     */

    public static final Companion FACTORY = new Companion(null);

    // Holds the class simple name. show() uses it both to add the dialog and to find an existing
    // one, so the two lookups always agree.
    private static final String TAG;

    static {
        final var simpleName = ThemeDialogFragment.class.getSimpleName();
        // Throws if getSimpleName returned null, so TAG is never null.
        Intrinsics.checkNotNullExpressionValue(simpleName, "getSimpleName(...)");

        TAG = simpleName;
    }

    // Static helper reached through FACTORY. It holds the show logic and the step that applies the
    // stored night mode, and it has no state of its own.
    public static final class Companion {

        /*
           Constructors
         */

        /**
         * Constructor
         */
        private Companion() {
        }

        /**
         * Constructor
         */
        public /* synthetic */ Companion(final DefaultConstructorMarker marker) {
            // The marker is ignored; this only delegates to the private constructor.
            this();
        }

        /*
           Static members
         */

        /** TAG */
        public final String getTag() {
            // Returns the same string as the outer static getter, so show() and external lookups
            // use one tag.
            return ThemeDialogFragment.getFragmentTag();
        }

        /*
           Methods
         */

        /**
         * Создать диалог, если цель указана
         * @return диалог или null
         */
        private ThemeDialogFragment createFragment(final Fragment target) {
            // A null target gives null, and show() then adds nothing.
            if (target == null) {
                /*
                   Неправильная фабрика указана
                 */
                return null;
            }

            /*
               Создать объект
             */
            return new ThemeDialogFragment();
        }

        /**
         * Показать диалог, если он ещё не добавлен
         */
        public final void show(final FragmentManager manager, final Fragment target) {
            // A null target throws here, before the manager is checked.
            Intrinsics.checkNotNullParameter(target, "target");

            // A null manager, or a dialog already registered under the tag, ends the call quietly.
            // For example, a second tap while the dialog is open adds no duplicate.
            if ((manager == null) || (manager.findFragmentByTag(getTag()) != null)) {
                /*
                   Уже добавлено
                 */
                return;
            }

            final DialogFragment f = createFragment(target);
            if (f != null) {
                f.show(manager, getTag());
            }
        }

        /*
           Methods
         */

        /**
         * Применить сохранённую тему
         */
        public final void applyNightMode() {
            /*
               Учитывать выбор и применить его
             */
            AppCompatDelegate.setDefaultNightMode(SettingsPrefs.getTheme());
        }
    }

    /*
       Static members
     */

    public static final int SPAN_COUNT;

    /*
       Members
     */

    private RadioOptionsBinding binding;

    /*
       Initialization
     */

    static {
        SPAN_COUNT = 2 * 4;
    }

    /*
       Properties
     */

    public static String getFragmentTag() {
        return TAG;
    }

    // Throws when called before onCreateDialog assigns the binding or after onDestroyView clears
    // it.
    private RadioOptionsBinding getBinding() {
        final var x = binding;
        Intrinsics.checkNotNull(x);

        return x;
    }

    /*
       Static methods
     */

    /**
     * Выбор режима темы
     * @param selection Выбранный режим
     * @param group Группа
     * @param checkedId Идентификатор выбора
     */
    private static void onPlanSelected(final Ref.IntRef selection, final RadioGroup group, final int checkedId) {

        // Maps the checked id to a night mode: second_option gives MODE_NIGHT_YES, first_option
        // gives MODE_NIGHT_NO, and any other id, third_option included, gives
        // MODE_NIGHT_FOLLOW_SYSTEM.
        selection.element = switch (checkedId) {
            case R.id.second_option -> AppCompatDelegate.MODE_NIGHT_YES;
            case R.id.first_option -> AppCompatDelegate.MODE_NIGHT_NO;
            default -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        };
    }

    /**
     * Нажатие на кнопку ok для подтверждения
     * @param view Объект
     */
    private static void onConfirmClicked(final Ref.IntRef selection, final ThemeDialogFragment fragment, final View view) {

        /*
           Сохранить выбор
         */
        SettingsPrefs.instance.setTheme(selection.element);

        /*
           Применить выбор
         */
        FACTORY.applyNightMode();

        // Closes the dialog only after the value is stored and applied. Because the dialog is
        // built non-cancelable, this is how the code shown here closes it.
        fragment.dismiss();
    }

    /**
     * Применить выбранный режим отображения
     * @see ThemeDialogFragment.Companion#applyNightMode()
     */
    public static void applySelectedMode() {
        /*
           Применить выбор
         */
        FACTORY.applyNightMode();
    }

    /*
       Methods
     */

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Inflate the layout
        binding = RadioOptionsBinding.inflate(LayoutInflater.from(getContext()));

        /*
           Текущий выбранный режим
         */
        final var selection = new Ref.IntRef();
        // Seeded with the stored theme, so confirming without touching the radios saves the
        // current value back unchanged. This holds even for a mode other than NO or YES, which
        // checks third_option below.
        selection.element = SettingsPrefs.getTheme();

        // setCancelable(false) stops back presses and outside touches from closing the dialog
        // without a choice being confirmed.
        final var builder = new AlertDialog.Builder(getBinding().getRoot().getContext())
                .setCancelable(false)
                .setView(getBinding().getRoot());

        /*
           Выбор группы настроек
         */
        final var option = getBinding().optionGroup;

        /*
           Применить текущее значение
         */
        option.check(switch (SettingsPrefs.getTheme()) {
            // Reverse of onPlanSelected: NO checks first_option, YES checks second_option, and any
            // other stored mode checks third_option.
            case AppCompatDelegate.MODE_NIGHT_NO -> R.id.first_option;
            case AppCompatDelegate.MODE_NIGHT_YES -> R.id.second_option;
            default -> R.id.third_option;
        });

        /*
           Выбор режима
         */
        option.setOnCheckedChangeListener((g, id) -> onPlanSelected(selection, g, id));

        // Captured so the click lambda can dismiss this dialog.
        final var fragment = this;

        getBinding().confirmButton.setOnClickListener((final var view) -> onConfirmClicked(selection, fragment, view));

        // Throws if the builder chain returned null.
        Intrinsics.checkNotNullExpressionValue(builder, "apply(...)");

        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        Intrinsics.checkNotNullExpressionValue(alertDialog, "create(...)");

        // The window can be null, so the background is set only when it exists.
        final Window window = alertDialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the inflated layout's own drawing
            // visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        /*
           Получить кастомный диалог
         */
        return alertDialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the view reference; later getBinding() calls throw instead of touching a destroyed
        // view.
        binding = null;
    }
}
