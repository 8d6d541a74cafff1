/*
 * Shows the quiz result. It reads the profile string from its navigation arguments, reports it to
 * analytics, saves it to preferences, and maps it through TrustType to one image and three texts.
 * The arguments are parsed lazily on the first getViewModel call, inside onViewCreated. It also
 * wires a button to the quiz article, a text that restarts MainActivity, and a back-arrow toolbar
 * tinted with the primary color.
 */
package com.lantavia.centralmgmt.fragments.quiz;

import androidx.navigation.NavArgsLazy;

import kotlin.jvm.internal.Reflection;

import app.common2.PrefsStore;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

import app.binding.ToolbarCardBinding;

import quiz.IssueNotification;

import quiz.TrustType;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.FragmentKt;

import app.analytics.AdobeAnalytics;

import androidx.core.content.ContextCompat;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.MainActivity;

import java.util.List;

public final class UserProfileFragment extends Fragment {

    /**
     * Builds IssueNotification from the Bundle that UserProfileArguments supplies, the first time
     * getValue is called. A fragment with no arguments gets an IllegalStateException at that
     * point.
     */
    private final NavArgsLazy viewModel = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(IssueNotification.class), new UserProfileArguments(this));
    private ToolbarCardBinding binding;

    private IssueNotification getViewModel() {
        return (IssueNotification) viewModel.getValue();
    }

    private void bindProfile() {
        final TrustType trustType = TrustType.Companion.parse(getViewModel().getQuizProfile());

        // Holds four resource ids in a fixed order: drawable, subtitle string, title string, body
        // string. The reads below depend on that order.
        final List<Integer> profileList;

        switch (trustType) {
            case CAUTIOUS:
                // For example, CAUTIOUS yields android_fraud and the three quiz_cairo strings, so
                // index 0 is the drawable and index 3 is quiz_cairo_text.
                profileList = CollectionsKt.listOf(new Integer[]{R.drawable.android_fraud, R.string.quiz_cairo_sub, R.string.quiz_cairo_title, R.string.quiz_cairo_text});
                break;

            case SOCIAL:
                profileList = CollectionsKt.listOf(new Integer[]{R.drawable.social_butterfly, R.string.quiz_social_sub, R.string.quiz_social_title, R.string.quiz_social_text});
                break;

            case ONLINE:
                profileList = CollectionsKt.listOf(new Integer[]{R.drawable.devil, R.string.quiz_hell_sub, R.string.quiz_hell_title, R.string.quiz_hell_text});
                break;

            case TRUSTING:
                profileList = CollectionsKt.listOf(new Integer[]{R.drawable.social_queen, R.string.quiz_scarlett_sub, R.string.quiz_scarlett_title, R.string.quiz_scarlett_text});
                break;

            default:
                // Any other TrustType constant gives four zeros, which the lines below pass on
                // unchanged as resource ids.
                profileList = CollectionsKt.listOf(new Integer[]{0, 0, 0, 0});
                break;
        }

        final int image = profileList.get(0);
        final int subTitle = profileList.get(1);
        final int title = profileList.get(2);
        final int text = profileList.get(3);

        // The strings land in views whose names differ from their roles: the sub string goes to
        // footerText, the title to subtitleText and the body to valueText.
        binding.iconImage.setImageResource(image);
        binding.footerText.setText(getString(subTitle));
        binding.subtitleText.setText(getString(title));
        binding.valueText.setText(getString(text));
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = ToolbarCardBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);

        AdobeAnalytics.trackStateWithParams(
                "app:central:quiz:finish",
                MapsKt.mapOf(
                        TuplesKt.to("central.form", "quiz"),
                        TuplesKt.to("central.quizprofile", getViewModel().getQuizProfile())
                )
        );

        // The raw profile string is saved, not the parsed TrustType, and it is saved before
        // bindProfile runs.
        PrefsStore.getInstance().putString("pref.key.share.quiz_profile", getViewModel().getQuizProfile());
        bindProfile();

        binding.primaryButton.setOnClickListener(v -> FragmentKt.findNavController(UserProfileFragment.this).navigate(UserProfileDirections.instance.create()));

        // Tapping the title text restarts MainActivity with the clear-task and clear-top flags,
        // the same exit as the article's close button.
        binding.titleText.setOnClickListener(v -> {
            final Context context = requireActivity();
            final Intent mainIntent = new Intent(requireActivity(), MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mainIntent);
        });

        // Quiztoolbar
        final Toolbar quiztoolbar = binding.toolbar;
        quiztoolbar.setTitle("");
        quiztoolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        // getDimension returns pixels as a float, and the cast truncates it to whole pixels for
        // the left padding.
        quiztoolbar.setPadding((int) quiztoolbar.getResources().getDimension(R.dimen.margin_5), 0, 0, 0);

        final Drawable quiztoolbarIcon = quiztoolbar.getNavigationIcon();
        // The getter can return null even though an icon was just set, so the tint is applied only
        // when an icon exists.
        if (quiztoolbarIcon != null) {
            quiztoolbarIcon.setTint(ContextCompat.getColor(quiztoolbar.getContext(), R.color.colorPrimary));
        }
    }

}
