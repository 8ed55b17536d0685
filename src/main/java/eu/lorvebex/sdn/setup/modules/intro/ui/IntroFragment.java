/*
 * Shows the introduction setup step. onAttach binds a presenter the same way as the other steps,
 * and onCreateView inflates the layout and binds the animation view and privacy-policy text.
 * onViewCreated plays the animation only when the global animation setting allows it, and styles
 * the privacy-policy text as a link with its own click handler.
 */
package eu.lorvebex.sdn.setup.modules.intro.ui;

import app.mvp.PresenterBinder;
import app.mvp.PresenterFactory2;

import ui.mvp.ComponentInjector;
import ui.mvp.FragmentPresenterFactory;

import accessibility.ClickDispatcher;

import onboarding.SetupStep;

import setup3.SetupObservable;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.main.ui.settings.GeneralPreferencesFragment;

public final class IntroFragment extends SetupStep implements SetupObservable.SetupViewCallback {
    public static final int DEFAULT_VALUE = 0;

    @BindView(R.id.working_animation)
    public LottieAnimationView workingAnimation;
    @BindView(R.id.privacy_policy_action)
    public TextView privacyPolicyAction;

    /**
     * Returns the bound animation view, or ends with an exception when it has not been bound yet;
     * every use in onViewCreated goes through this guard.
     */
    public final LottieAnimationView getWorkingAnimation() {
        LottieAnimationView lottieAnimationView = this.workingAnimation;
        if (lottieAnimationView == null) {
            checks.Preconditions.throwUninitializedPropertyAccessException("workingAnimation");
            throw null;
        }
        return lottieAnimationView;
    }

    @Override
    public final void onAttach(Context context) {
        checks.Preconditions.checkNotNullParameter("context", context);
        super.onAttach(context);
        @SuppressWarnings("unchecked")
        PresenterBinder.Builder builder = new PresenterBinder.Builder<>();
        builder.setInjector(new ComponentInjector<>(this));
        builder.presenterFactory = new PresenterFactory2<>(this);
        builder.fragmentPresenterFactory = new FragmentPresenterFactory<>(this);
        builder.bind(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        checks.Preconditions.checkNotNullParameter("inflater", inflater);
        View inflate = inflater.inflate(R.layout.setup_intro_fragment, container, false);
        View view = inflate;
        setUnbinder(ButterKnife.bind(this, view));
        return inflate;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        checks.Preconditions.checkNotNullParameter("view", view);
        int setting = GeneralPreferencesFragment.DEFAULT_VALUE;
        // The animation setting is read from the application-wide App.sdmContext, not from this
        // fragment's context.
        SDMContext sDMContext = App.sdmContext;
        checks.Preconditions.checkNotNullExpressionValue("getSDMContext()", sDMContext);
        if (GeneralPreferencesFragment.AnimationSettings.isAnimationsEnabled(sDMContext)) {
            getWorkingAnimation().setAnimation(R.raw.sd_maid_animation);
            // A repeat count of -1 makes Lottie loop the animation indefinitely.
            getWorkingAnimation().setRepeatCount(-1);
            getWorkingAnimation().playAnimation();
        }
        else {
            // cancelAnimation stops Lottie playback and clearAnimation removes any view animation,
            // so the view stays still.
            getWorkingAnimation().cancelAnimation();
            getWorkingAnimation().clearAnimation();
        }

        TextView textView = this.privacyPolicyAction;
        if (textView == null) {
            checks.Preconditions.throwUninitializedPropertyAccessException("privacyPolicyAction");
            throw null;
        }
        SpannableString string = new SpannableString(textView.getText());
        // The span covers the whole text so it is drawn as a link; the tap is handled by the click
        // listener set on the view below, not by the span.
        string.setSpan(new URLSpan(""), 0, string.length(), 33);
        textView.setText(string, TextView.BufferType.SPANNABLE);
        textView.setOnClickListener(new ClickDispatcher(18, this));
        super.onViewCreated(view, savedInstanceState);
    }

}
