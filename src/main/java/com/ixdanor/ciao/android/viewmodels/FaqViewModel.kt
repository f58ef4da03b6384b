/*
 * Pairs the question and answer string arrays by index into FAQ entries and exposes them as
 * LiveData; each read of faqInfos builds a fresh list and LiveData.
 */
package com.ixdanor.ciao.android.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixdanor.ciao.android.R
import com.ixdanor.ciao.android.bean.FaqInfo

class FaqViewModel(application: Application) : AndroidViewModel(application) {
    val faqInfos: LiveData<List<FaqInfo>>
        get() = generateFaqInfos()

    private val questions = application.resources.getStringArray(R.array.question)
    private val answers = application.resources.getStringArray(R.array.answer)

    private fun generateFaqInfos(): MutableLiveData<List<FaqInfo>> {
        val faqInfoList = mutableListOf<FaqInfo>()
        for (index in questions.indices) {
            // The last argument is true only for index 0. Answers are read over the questions'
            // range, so that array needs at least as many items.
            faqInfoList += FaqInfo(
                index, questions[index], answers[index], index == 0
            )
        }

        return MutableLiveData(faqInfoList)
    }

}
