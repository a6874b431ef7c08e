/*
 * Shows a lottery question screen that, once any required login is satisfied, fills its header,
 * image and question from the shared MainViewModel and collects either a typed answer or one
 * chosen option. onResume chooses between building the UI, asking for login once, or finishing the
 * activity when a later resume is still logged out. For selection questions each option becomes an
 * AnswerRadioButton whose view id is the option's hashCode, and onAnswerChecked uses that id to
 * uncheck the others, enable the submit button and store the value. The submit button stores a
 * typed answer only when the text field is visible, then navigates on; back and close both open a
 * CancelDialog.
 */
package de.galsator.oneWidgetLottery.ui.screens.question

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import de.galsator.endiosone.foundation.components.AppConfigComponent
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.components.UserComponent
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextInputEditText
import de.galsator.endiosone.foundation.views.OneTextInputLayout
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetLottery.R
import de.galsator.oneWidgetLottery.ui.config.question.Question
import de.galsator.oneWidgetLottery.ui.config.question.QuestionSelectOption
import de.galsator.oneWidgetLottery.ui.screens.main.MainViewModel
import de.galsator.oneWidgetLottery.ui.screens.personaldata.cancel.CancelDialog
import de.galsator.oneWidgetLottery.ui.screens.prize.hideKeyboard
import de.galsator.oneWidgetLottery.ui.views.AnswerRadioButton
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class QuestionFragment : Fragment(R.layout.fragment_lottery_question), AnswerRadioButton.OnAnswerCheckListener {

    /* Dependency Injection */

    private val mainViewModel: MainViewModel by sharedViewModel()

    /* Private Members */

    private val args: QuestionFragmentArgs by navArgs()

    /**
     * Resolved on first read; if the fragment has no context then, lazy keeps that null and
     * setupTextQuestion skips the hint colours.
     */
    private val textColor by lazy {
        context?.let {
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    it,
                    R.color.white
                )
            )
        }
    }

    /**
     * Set after the first login prompt, so the next resume without a login finishes the activity
     * instead of prompting again.
     */
    private var isLoginRequested = false

    /* Overridden */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound to this fragment's lifecycle, so back opens the cancel dialog only while this
        // screen is started, instead of leaving directly.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    showCancelDialog()
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Example: with the login flag off the UI is built at once; with it on and no user, the
        // first resume prompts and a later resume still logged out finishes the activity. setupUi
        // runs on every resume that passes this check.
        if (!AppConfigComponent.appConfig.flags.loginAvailable || UserComponent.userService.isLoggedIn())
            setupUi()
        else {
            if (!isLoginRequested) {
                UserComponent.userService.showLoginOrRegister()
                isLoginRequested = true
            } else {
                activity?.finish()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hideKeyboard()
    }

    override fun onAnswerChecked(question: QuestionSelectOption) {
        val radioGroup = requireView().findViewById<RadioGroup>(R.id.fragment_lottery_question_answer_radio_group)

        // Matching relies on ids set in radioButton(); options with equal hashCode would share an
        // id and be treated as the same choice.
        radioGroup.children.forEachIndexed { _, radioButton ->
            if (radioButton is AnswerRadioButton && radioButton.id != question.hashCode())
                radioButton.setChecked(false)
            // For selection questions the answer is stored here at once; the submit click only
            // adds the typed text for text questions.
            if (radioButton.id == question.hashCode()) {
                requireView().findViewById<OneButton>(R.id.fragment_lottery_question_answer_button).apply {
                    isEnabled = true
                }

                mainViewModel.onQuestionAnswered(question.value)
            }

        }
    }

    /* Private Methods */

    private fun setupUi() {
        hideActionBar()

        val container = requireView().findViewById<LinearLayout>(R.id.fragment_lottery_question_container)
        container.visible()

        // The question type decides which input becomes visible; a question that is neither text
        // nor selection type shows no input.
        val question = mainViewModel.widgetConfigValues.question

        requireView().findViewById<OneTextView>(R.id.fragment_lottery_question_text).apply {
            text = question.questionText
        }

        requireView().findViewById<OneTextView>(R.id.fragment_lottery_question_description).apply {
            text = question.questionDescription
        }

        requireView().findViewById<AppCompatImageView>(R.id.fragment_lottery_question_image).apply {
            load(args.image)
        }

        requireView().findViewById<OneButton>(R.id.fragment_lottery_question_answer_button).apply {
            text = question.questionButtonText
        }

        if (question.isTextType()) {
            setupTextQuestion()
        } else if (question.isSelectionType()) {
            setupSelectionQuestion(question)
        }

        val widgetConfigValues = mainViewModel.widgetConfigValues

        /* Header */

        requireView().findViewById<OneTextView>(R.id.fragment_lottery_question_title).apply {
            text = widgetConfigValues.info.lotteryTitle
        }

        requireView().findViewById<OneTextView>(R.id.fragment_lottery_question_sub_title).apply {
            text = widgetConfigValues.tileData.title
        }

        setupListeners()
    }

    private fun setupListeners() {

        requireView().findViewById<OneButton>(R.id.fragment_lottery_question_answer_button).apply {
            setOnClickListener {
                val questionTextField =
                    requireView().findViewById<OneTextInputLayout>(R.id.fragment_lottery_question_answer_layout)

                // Only setupTextQuestion makes this layout visible, so visibility tells the click
                // handler that the question is of text type.
                if (questionTextField.isVisible) {
                    mainViewModel.onQuestionAnswered(
                        requireView().findViewById<OneTextInputEditText>(R.id.fragment_lottery_question_answer).text.toString()
                    )
                }
                // Runs after the answer is stored, so the view model holds it before the personal
                // data screen opens.
                findNavController().navigate(
                    QuestionFragmentDirections.questionToPersonalData(true)
                )

            }
        }

        requireView().findViewById<AppCompatImageView>(R.id.fragment_lottery_question_close).apply {
            setOnClickListener {
                showCancelDialog()
            }
        }
    }

    private fun setupTextQuestion() {
        requireView().findViewById<OneTextInputLayout>(R.id.fragment_lottery_question_answer_layout).apply {
            visible()

            textColor?.let {
                this.setHintTextColor(it)
                // The hint is drawn fully white where setHintTextColor applies and at alpha 125 of
                // 255, about half, as the default hint colour.
                this.defaultHintTextColor = it.withAlpha(125)
            }
        }

        requireView().findViewById<OneTextInputEditText>(R.id.fragment_lottery_question_answer).apply {
            this.context?.let {
                setTextColor(ContextCompat.getColor(it, R.color.white))
            }

            this.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun afterTextChanged(p0: Editable?) {
                    requireView().findViewById<OneButton>(R.id.fragment_lottery_question_answer_button).apply {
                        // Example: typing "a" enables the button and clearing back to "" disables
                        // it; whitespace alone counts as an answer.
                        isEnabled = !p0.isNullOrEmpty()
                    }
                }

            })
        }
    }

    private fun setupSelectionQuestion(question: Question) {

        requireView().findViewById<RadioGroup>(R.id.fragment_lottery_question_answer_radio_group).apply {
            ThemeComponent.styles.view.groupBackgroundStyle.applyTo(this)
            this.visible()
            // setupUi runs on every resume, so clearing first keeps options from being added
            // twice.
            this.removeAllViews()

            // isLast is true only for the final option, e.g. index 2 of three options.
            question.questionOptions.forEachIndexed { index, option ->
                this.addView(
                    radioButton(option, index == question.questionOptions.lastIndex)
                )
            }
        }
    }

    private fun radioButton(selectOption: QuestionSelectOption, isLast: Boolean): AnswerRadioButton {
        // The radio group is passed for layout params but not attached, so setupSelectionQuestion
        // adds the view itself.
        val radioButton = layoutInflater.inflate(
            R.layout.view_lottery_answer_item,
            requireView().findViewById<RadioGroup>(R.id.fragment_lottery_question_answer_radio_group),
            false
        ) as AnswerRadioButton
        radioButton.setup(
            selectOption,
            isLast,
            this
        )
        // This id is what onAnswerChecked compares against the checked option's hashCode.
        radioButton.id = selectOption.hashCode()

        return radioButton
    }

    private fun showCancelDialog() {
        val dialog = CancelDialog()
        dialog.setupListener(object : CancelDialog.CancelDialogListener {

            override fun onCancelNegativeClick() {
                // Leaves the question screen; the positive choice only closes the dialog and stays
                // here.
                findNavController().popBackStack()
            }

            /**
             * Zurück zur Lottery
             */
            override fun onCancelPositiveClick() {
                dialog.dismiss()
            }

        })
        // Shown through the child fragment manager, so the dialog belongs to this fragment.
        dialog.show(childFragmentManager, dialog.tag)
    }
}

/**
 * Inverse of showActionBar: one sets the translucent status flag and hides the action bar, the
 * other clears and shows both; activities that are not AppCompatActivity are left unchanged.
 */
fun Fragment.hideActionBar() {
    (activity as? AppCompatActivity)?.apply {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        supportActionBar?.hide()
    }
}

fun Fragment.showActionBar() {
    (activity as? AppCompatActivity)?.apply {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        supportActionBar?.show()
    }
}
