/*
 * Flattens a list of animal sections into one RecyclerView row list, where each non-empty section
 * adds a header row followed by one card row per animal. getItemViewType maps each row to a layout
 * id, onCreateViewHolder inflates that layout and wraps it in the matching holder, and
 * onBindViewHolder fills it. Card taps go to the callback given at construction.
 */
package minovik.io.android.screen.animallist

import minovik.io.android.R
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.slf4j.LoggerFactory

class AnimalListAdapter (
    private val onAnimalTapped: (AnimalListViewModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val logger = LoggerFactory.getLogger(this::class.java)

    /**
     * Replaced whole by bind; assigning it directly skips the change notification that bind sends.
     */
    var viewModels = listOf<IAdapterViewModel>()

    fun bind(items: List<AnimalListSectionModel>) {
        val newViewModels = mutableListOf<IAdapterViewModel>()
        items.forEach {
            // Empty sections are dropped, so a header never appears without cards. Example:
            // sections holding 2, 0 and 1 animals give 5 rows: header, card, card, header, card.
            if (it.animals.isNotEmpty()) {
                newViewModels.add(SectionViewModel(it))
                newViewModels.addAll(it.animals.map { ItemViewModel(it) })
            }
        }

        viewModels = newViewModels
        // The list is rebuilt from scratch, so every row is redrawn.
        notifyDataSetChanged()
    }

    // The view type is the layout resource id to inflate.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val rootView = inflater.inflate(viewType, parent, false)
        val holder = when (viewType) {
            R.layout.animal_list_card -> AnimalListActivity.Companion.CardViewHolder(rootView)
            R.layout.animal_list_section_header -> AnimalListActivity.Companion.SectionViewHolder(rootView)
            else -> throw RuntimeException("Unexpected view type")
        }

        return holder
    }

    override fun getItemCount(): Int {
        return viewModels.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemAtPosition = viewModels.getOrNull(position)
        // An out-of-range position is ignored instead of throwing.
        itemAtPosition?.let { viewModel ->
            when (viewModel) {
                is ItemViewModel -> (holder as AnimalListActivity.Companion.CardViewHolder).bind(viewModel.item) {
                    onAnimalTapped(it)
                }
                is SectionViewModel -> (holder as AnimalListActivity.Companion.SectionViewHolder).bind(viewModel.item)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val itemAtPosition = viewModels.getOrNull(position)
        // Any other row kind throws, so a new kind needs a case here and in onCreateViewHolder.
        return when (itemAtPosition) {
            is SectionViewModel -> R.layout.animal_list_section_header
            is ItemViewModel -> R.layout.animal_list_card
            else -> throw RuntimeException("unexpected item view type at position $position")
        }
    }

    data class SectionViewModel(val item: AnimalListSectionModel): IAdapterViewModel
    data class ItemViewModel(val item: AnimalListViewModel): IAdapterViewModel
}
