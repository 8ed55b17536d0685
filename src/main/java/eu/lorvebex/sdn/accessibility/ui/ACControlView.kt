/*
 * Inflates an overlay for the accessibility service, binds its child views, and switches between a
 * compact status view and a working state. The constructor inflates the layout, binds the views,
 * installs the progress drawables and sets the animation from the user's preference. After that,
 * setWorking resizes the view, toggles the working overlay, and starts or stops the Lottie
 * animation through updateWorkingAnimation. Click handling for the cancel box and the mascot is
 * supplied from outside.
 */
package eu.lorvebex.sdn.accessibility.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

import eu.lorvebex.sdn.App
import eu.lorvebex.sdn.R
import eu.lorvebex.sdn.accessibility.core.ACCService
import eu.lorvebex.sdn.main.ui.settings.GeneralPreferencesFragment

import me.zhanghai.android.materialprogressbar.HorizontalProgressDrawable
import me.zhanghai.android.materialprogressbar.IndeterminateHorizontalProgressDrawable

class ACControlView(service: ACCService) : FrameLayout(service, null, 0) {

    @BindView(R.id.working_overlay) lateinit var workingOverlay: View
    @BindView(R.id.working_animation) lateinit var workingAnimation: LottieAnimationView
    @BindView(R.id.mascot) lateinit var mascot: View
    @BindView(R.id.primary) lateinit var primary: TextView
    @BindView(R.id.secondary) lateinit var secondary: TextView
    @BindView(R.id.progress_bar) lateinit var progressBar: ProgressBar
    @BindView(R.id.counter) lateinit var counter: TextView
    @BindView(R.id.cancel_box) lateinit var cancelBox: View

    /**
     * Read once at construction, so a later change of the animation preference only takes effect
     * in a newly created view.
     */
    val animationEnabled = GeneralPreferencesFragment.AnimationSettings.isAnimationsEnabled(App.getSDMContext())


    init {
        val inflater = service.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.core_accessbility_control_view, this)
        // Binding has to follow inflation, because every @BindView lateinit field is read later
        // and would throw if it were never bound.
        ButterKnife.bind(this, this)


        // Both drawables are set on the same bar, so it can show either indeterminate or
        // determinate progress.
        IndeterminateHorizontalProgressDrawable(service.applicationContext).apply {
            setShowBackground(true)
            setUseIntrinsicPadding(false)
            progressBar.indeterminateDrawable = this
        }
        HorizontalProgressDrawable(service.applicationContext).apply {
            setShowBackground(true)
            setUseIntrinsicPadding(false)
            progressBar.progressDrawable = this
        }

        updateWorkingAnimation(animationEnabled)
    }

    fun updateWorkingAnimation(isWorking: Boolean) {
        if (isWorking) {
            workingAnimation.setAnimation(R.raw.sd_maid_animation)
            workingAnimation.repeatCount = LottieDrawable.INFINITE
            workingAnimation.playAnimation()
        } else {
            workingAnimation.cancelAnimation()
            workingAnimation.clearAnimation()
        }
    }

    fun setWorking(isWorking: Boolean) {
        // While working, the view fills its parent; otherwise its width fills the parent and its
        // height wraps its content.
        layoutParams = if (isWorking) {
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        } else {
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
        workingOverlay.visibility = if (isWorking) View.VISIBLE else View.GONE

        // The animation runs only when the preference allows it and the view is working; any other
        // combination cancels and clears it.
        updateWorkingAnimation(animationEnabled && isWorking)
    }

    /**
     * Passing null removes any earlier listener.
     */
    fun setCancelListener(listener: View.OnClickListener?) {
        cancelBox.setOnClickListener(listener)
    }

    fun setMascotListener(listener: View.OnClickListener?) {
        mascot.setOnClickListener(listener)
    }

}
