/*
 * Lists FaqInfo items whose answers expand and collapse when tapped. A tap flips the bound item's
 * showAnswer, marks it clicked and asks the owning adapter to rebind that row, so the row's
 * bindings redraw from the changed flags. Each holder remembers the position it was last bound at,
 * and that position is the target of the refresh.
 */
package com.ixdanor.ciao.android.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdanor.ciao.android.R
import com.ixdanor.ciao.android.bean.FaqInfo
import com.ixdanor.ciao.android.databinding.FaqListItemBinding
import kotlin.properties.Delegates

class FaqAdapter : ListAdapter<FaqInfo, RecyclerView.ViewHolder>(FaqDiffCallback()) {

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = FaqListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return FaqViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as FaqViewHolder).bind(item, position)
    }

    class FaqViewHolder(private val binding: FaqListItemBinding) : RecyclerView.ViewHolder(binding.root) {


        private val translate: Animation by lazy {
            AnimationUtils.loadAnimation(binding.root.context, R.anim.faq_question_end_translate).apply { fillAfter = true }
        }

        /**
         * The notNull delegate throws if read before it is set; bind sets it after the bindings
         * are flushed.
         */
        var location: Int by Delegates.notNull<Int>()

        init {
            binding.setClickListener {
                with(binding) {
                    // Changes the FaqInfo object in place, so the item the adapter holds carries
                    // the new flags into the rebind at location.
                    info!!.showAnswer = !info!!.showAnswer
                    info!!.clicked = true
                    // bindingAdapter is null once the holder is detached from an adapter, and then
                    // the refresh is skipped.
                    bindingAdapter?.notifyItemChanged(location)
                }
            }
        }
        fun bind(item: FaqInfo, position: Int) {
            binding.apply {
                faqQuestion.tag = item.id
                faqIcon.tag = item.id
                faqDirector.tag = item.id
                info = item
                executePendingBindings()
                location = position
            }
        }

    }

}
