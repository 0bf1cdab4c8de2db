/*
 * Shows search tags as a vertical list of titled sections, built from a map of tag groups carried
 * in the fragment arguments. newInstance packs a type code and the map into a Bundle, onCreate
 * reads them back, picks a SectionType by that code and builds the section array, and
 * onViewCreated hands that array to SectionAdapter. Each section row holds a nested, flex-wrapped
 * tag list whose taps come back to SectionAdapter, which logs the tap and opens either a movie tag
 * screen or an article search result screen. The binding may only be read between onCreateView and
 * onDestroyView.
 */
package com.solbevex.pecoapp.view.search

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTracker
import app.base.BaseFragment
import app.binding.ListRowBinding
import app.binding.RecyclerBinding
import app.core.KinesisLogger
import app.core.UserIdentity
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.model.Tag
import com.solbevex.pecoapp.view.tag.MovieTagsActivity
import org.json.JSONObject
import tags.TagAdapter

class SearchTagsFragment : BaseFragment() {

    private var _binding: RecyclerBinding? = null
    private val binding: RecyclerBinding get() = _binding!!
    /**
     * Null until onCreate sets it from the arguments; onViewCreated dereferences it with !!, so
     * onCreate must run first.
     */
    private var sectionType: SectionType? = null

    /**
     * Stays empty until onCreate fills it; this same array is then handed to SectionAdapter.
     */
    private var sections: Array<TagSection> = arrayOf()

    /**
     * code is the integer stored under "typeKey" in the arguments, and fromCode turns it back into
     * a constant.
     */
    enum class SectionType(val code: Int) {
        MOVIE(0) {
            override fun buildSections(tagGroups: HashMap<String, Array<Tag>>): Array<TagSection> {
                // A missing group gives an empty section instead of dropping it, so MOVIE always
                // yields four sections in the order dog, cat, etc, influencer. The two floats are
                // the text size and the spacing.
                val dog = TagSection(resources.getString(R.string.search_title_dog),
                    R.drawable.dog, 12f, 15.46f, tagGroups["dog"] ?: emptyArray())
                val cat = TagSection(resources.getString(R.string.search_title_cat),
                    R.drawable.cat, 12f, 15.55f, tagGroups["cat"] ?: emptyArray())
                val etc = TagSection(resources.getString(R.string.search_title_etc),
                    R.drawable.etc, 12f, 12f, tagGroups["etc"] ?: emptyArray())
                val influencer = TagSection(resources.getString(R.string.search_title_influencer),
                    R.drawable.influencer, 12f, 12.76f, tagGroups["influencer"] ?: emptyArray())
                return arrayOf(dog, cat, etc, influencer)
            }
        },
        ARTICLE(1) {
            // Same first three sections as MOVIE but with no influencer section, so an
            // "influencer" entry in the map is ignored here.
            override fun buildSections(tagGroups: HashMap<String, Array<Tag>>): Array<TagSection> {
                val dog = TagSection(resources.getString(R.string.search_title_dog),
                    R.drawable.dog, 12f, 15.46f, tagGroups["dog"] ?: emptyArray())
                val cat = TagSection(resources.getString(R.string.search_title_cat),
                    R.drawable.cat, 12f, 15.55f, tagGroups["cat"] ?: emptyArray())
                val etc = TagSection(resources.getString(R.string.search_title_etc),
                    R.drawable.etc, 12f, 12f, tagGroups["etc"] ?: emptyArray())
                return arrayOf(dog, cat, etc)
            }
        };

        abstract fun buildSections(tagGroups: HashMap<String, Array<Tag>>): Array<TagSection>

        /**
         * Companion registry derived from enum values for code lookup
         */
        companion object Registry {
            // Read once, when the companion is first used, so App.get() must already work by
            // then. Titles are resolved from the application context, not the fragment's.
            val resources: Resources = App.get().applicationContext.resources!!
            // Built once, on the first fromCode call. For example, fromCode(1) returns ARTICLE and
            // fromCode(2) returns null.
            private val sectionsLazy by lazy { values().associateBy { it.code } }
            private val sectionMap: Map<Int, SectionType> get() = sectionsLazy

            fun fromCode(code: Int): SectionType? = sectionMap[code]
        }
    }

    /**
     * One titled row of the outer list, holding the tags shown in its nested list.
     */
    class TagSection(
        val title: String,
        @DrawableRes private val iconRes: Int,
        private val textSize: Float,
        private val spacing: Float,
        val tags: Array<Tag>
    )

    /**
     * The adapter is also the tag-click listener, and it passes itself to every nested TagAdapter,
     * so all tag taps end in onTagSelected.
     */
    class SectionAdapter(
        private val context: Context,
        private val sectionType: SectionType,
        private val sections: Array<TagSection>
    ) : RecyclerView.Adapter<SectionAdapter.SectionViewHolder>(),
        TagAdapter.OnTagClickListener {

        class SectionViewHolder(
            private val binding: ListRowBinding,
            private val sectionType: SectionType,
            private val listener: TagAdapter.OnTagClickListener) : RecyclerView.ViewHolder(binding.root) {
            /**
             * Swaps in a new nested adapter on every bind, so a recycled row shows the tags of its
             * new section and not those of the previous one.
             */
            fun bind(context: Context, section: TagSection) {
                binding.titleView.text = section.title
                when (sectionType) {
                    SectionType.MOVIE ->
                        binding.recyclerView.adapter = TagAdapter(context, section.tags, false, listener)
                    else ->
                        binding.recyclerView.adapter = TagAdapter(context, section.tags, false, listener)
                }
            }
        }

        /**
         * position is the index reported by TagAdapter within the tapped tag's own section.
         */
        override fun onTagSelected(tag: Tag, position: Int) {
            // Analytics: Track tag tap when a user selects a tag from search results
            when (sectionType) {
                SectionType.MOVIE -> {
                    val id = tag.id
                    EventTracker.trackClick(
                        "tag",
                        "tag/$id",
                        "search_top",
                        position
                    )
                    // Analytics: Send tag tap event log
                    var json = JSONObject()
                    json.put("user_id", UserIdentity.getUserId())
                    json.put("tag_id", id)
                    // Integer division gives whole seconds, so 12_345 milliseconds become 12.
                    json.put("created", System.currentTimeMillis() / 1000)
                    KinesisLogger.sendLogEvent("tag_taps", json)

                    val intent = MovieTagsActivity.createIntent(context, tag)
                    context.startActivity(intent)
                }
                else -> {
                    // Every non-MOVIE type searches articles by the tag's name instead of opening
                    // a tag by id.
                    EventTracker.trackSearch(tag.name)

                    val intent = SearchArticleResultActivity.createIntent(context, tag.name)
                    context.startActivity(intent)
                }
            }
        }

        fun bindSection(holder: SectionViewHolder, position: Int) {
            holder.bind(context, sections[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
            val binding = ListRowBinding.inflate(LayoutInflater.from(context), parent, false)
            val recyclerView = binding.recyclerView
            // Tags run left to right and wrap onto new lines when a row is full.
            recyclerView.layoutManager = FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP)
            // Starts with an empty tag list; bind puts in the section's real tags.
            recyclerView.adapter = TagAdapter(context, emptyArray(), false, this)
            return SectionViewHolder(binding, sectionType, this)
        }

        override fun getItemCount(): Int {
            return sections.size
        }

        override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
            bindSection(holder, position)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was made without arguments, that is, not through newInstance.
        val arguments = this.requireArguments()
        // getInt returns 0 when the key is absent, and 0 maps to MOVIE.
        val typeKey = arguments.getInt("typeKey")
        @Suppress("UNCHECKED_CAST")
        val tagGroups = arguments.getSerializable("tagGroupsKey") as HashMap<String,Array<Tag>>
        sectionType = SectionType.fromCode(typeKey)
        // The !! throws if typeKey matches no SectionType code.
        sections = sectionType!!.buildSections(tagGroups)
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        // Passing false leaves it to the fragment manager to attach the view to its container.
        _binding = RecyclerBinding.inflate(inflater, viewGroup, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the destroyed view from staying referenced while the
        // fragment lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses the sections built in onCreate, so both fields are set before the view exists.
        binding.recyclerView.adapter = SectionAdapter(requireContext(), sectionType!!, sections)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
    }

    companion object{
        /**
         * typeKey should be the code of a SectionType, 0 or 1, or onCreate will throw.
         */
        fun newInstance(typeKey:Int, tagGroups: HashMap<String, Array<Tag>>) : SearchTagsFragment {
            val bundle = Bundle()
            bundle.putInt("typeKey", typeKey)
            bundle.putSerializable("tagGroupsKey", tagGroups)
            val fragment = SearchTagsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
