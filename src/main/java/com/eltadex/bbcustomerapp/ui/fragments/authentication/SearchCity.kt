/*
 * Shows a fixed list of place names in a RecyclerView and narrows it, as the user types, to the
 * names that start with the typed text. initView fills two lists with SearchModel items from a
 * built-in array, binds the first list to an adapter and adds a TextWatcher to the search field.
 * Each text change goes to one lazily created Filter: its performFiltering scans wholeList and
 * stores the matches in generalFilteredList, and its publishResults hands that list to
 * updateAdapter, which builds and installs a new adapter. All view lookups go through
 * requireView(), so this setup only works after onCreateView has returned the root view.
 */
package com.eltadex.bbcustomerapp.ui.fragments.authentication

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.base.adapter.ViewHolderFactory
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.custom.MaterialEditText
import com.eltadex.bbcustomerapp.databinding.FrSearchBinding
import com.eltadex.bbcustomerapp.model.SearchModel
import com.eltadex.bbcustomerapp.ui.viewholders.getSpecificViewHolder
import java.util.Locale

/**
 * A BaseFragment whose layout is the data-bound FrSearchBinding; the field action decides whether
 * initView swaps in the registration background.
 */
class SearchCity : BaseFragment() {

    /**
     * Replaced by updateAdapter on every filter result, so a reference kept elsewhere keeps
     * pointing at an older adapter; being lateinit, reading it before initAdapter throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: RecyclerViewGeneralAdapter<RecyclerViewBaseAdapter.AdapterDataType>
    /**
     * Items shown by the first adapter only; filtering never changes this list, it only builds
     * other lists.
     */
    val list = mutableListOf<RecyclerViewBaseAdapter.AdapterDataType>()
    /**
     * The full set the filter always searches; it holds separate SearchModel objects from list
     * with the same names, and it becomes the shown list itself when the query is empty.
     */
    var wholeList: MutableList<RecyclerViewBaseAdapter.AdapterDataType> = mutableListOf()
    /**
     * Created by getFilter on first use and then reused for every keystroke, so all queries go
     * through one Filter instance.
     */
    private val searchFilter: Filter by lazy { getFilter() }
    /**
     * Latest filter result; written on the Filter's worker thread in performFiltering and again on
     * the main thread in publishResults.
     */
    var generalFilteredList: MutableList<RecyclerViewBaseAdapter.AdapterDataType> = mutableListOf()

    /**
     * Compared with RegistrationDetail's class name in initView; it starts equal to that name, so
     * the registration background is applied unless another value is set before initView runs.
     */
    var action: String? = RegistrationDetail::class.java.name


    /**
     * Goes back through the controller returned by AuthController.get(); the fragment hands itself
     * to the layout's binding in onCreateView, so layout expressions can refer to public methods
     * like this one.
     */
    fun onCancelClick()
    {
        AuthController.get().back()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToParent is false because the fragment framework adds the returned root to
        // container itself.
        val binding = FrSearchBinding.inflate(inflater, container, false)
        // Sets the layout's data-binding variable citiesFragment to this fragment, so layout
        // expressions can call its public methods.
        binding.citiesFragment = this
        return binding.root
    }


    /**
     * Left empty; the only listener this screen adds, on the search field, is set up in
     * searchTextWatcher instead.
     */
    override fun initListeners() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }




    /**
     * requireView() throws IllegalStateException if no view has been created yet, so this must run
     * from onViewCreated or later. initAdapter runs before searchTextWatcher so wholeList is
     * filled before any typed text can be filtered.
     */
    override fun initView() {
        if (action == RegistrationDetail::class.java.name) {
            // Replaces the background of mainLayoutRL with the registration drawable from the
            // mipmap resources; with any other action the layout's own background stays.
            requireView().findViewById<RelativeLayout>(R.id.mainLayoutRL).background = ResourcesCompat.getDrawable(resources, R.mipmap.registration_revamp_bg, null)
        }
        initAdapter()
        searchTextWatcher()
    }
    /**
     * Builds the data once; a second call would append every name again to both list and
     * wholeList, so each name would then show and match twice.
     */
    private fun initAdapter() {
        val arr = arrayOf(
            "Abbottabad",
            "Achrhi",
            "Afghanistan",
            "Algeria",
            "America",
            "American Samao",
            "Arab Amarat",
            "Ashoman Ghazar",
            "Astoor",
            "Astor",
            "Astor Gilgit",
            "Athmuqaam ",
            "Attock",
            "Aurhi Hattiyan Bala",
            "Australia",
            "Austria",
            "Awaran",
            "Azad Kashmir",
            "Azar Bai Jaan",
            "Badin",
            "Bagh",
            "Bahawalnagar",
            "Bahawalpur",
            "Bahrain",
            "Baien Rukhsar Purtel",
            "Bajaur Agency",
            "Balghari",
            "Baltistan",
            "Bangladesh",
            "Bannu",
            "Bar Shor Pasheen",
            "Barah Maula",
            "Barkhan",
            "Barnala Bhimber",
            "Baron I Dar Ul Salam",
            "Basema Kharan",
            "Batagram",
            "Belgium",
            "Bhaag Bolan",
            "Bhakkar",
            "Bhalwal Sargodha",
            "Bharat",
            "Bhawana",
            "Bhimber",
            "Bolan",
            "Bolivia",
            "Bonir",
            "Brazil",
            "Brind Ye",
            "Britain",
            "Bronai",
            "Buner",
            "Butt Khaila Malakand",
            "Canada",
            "Chagai",
            "Chakaar Hattiyan Bala",
            "Chakwal",
            "Chalas",
            "Chaman",
            "Chaman Qila Abdullah",
            "Changhi",
            "Charsadda",
            "Chicha Watni",
            "China",
            "Chiniot",
            "Chitral",
            "Layyah",
            "Dadu",
            "Dagoni Ghanchay",
            "Dalbandin Chaghi",
            "Dargai Malakand",
            "Dasht Mastung",
            "Daska",
            "Daso Kohistan",
            "Denmark",
            "Dera Bugti",
            "Dera Ghazi Khan",
            "Dera Ismail Khan",
            "Dera Murad Jamali",
            "Derabye",
            "Derawar",
            "Dhadar Bolan",
            "Dheer Kot Bagh",
            "Dhodah Shareef",
            "Diamer",
            "Digri",
            "Dir",
            "Doda",
            "Doghani Ghanchay",
            "Dubai",
            "Dudyaal",
            "Egypt",
            "Elai Battgram",
            "Faisalabad",
            "Fatah Jang Attock",
            "Feroz Wala",
            "France",
            "Gambya",
            "Gandavah Jhal Magsi",
            "Others",
            "Gardas Pur",
            "Garjeran Wala",
            "Gashkori Awaran",
            "Germany",
            "Ghanchay",
            "Ghazar",
            "Ghotki",
            "Ghzer",
            "Gilgit",
            "Gojaal Hunza Nagar",
            "Gojar Khan",
            "Gopas",
            "Gujranwala",
            "Gujrat",
            "Gulistan Pasheen",
            "Gwadar",
            "Haarhi Gehal Bagh",
            "Hafizabad",
            "Hangu",
            "Haramzai Pasheen",
            "Haripur",
            "Harnai",
            "Hassan Abdaal",
            "Hattian Bala",
            "Haveli Bagh",
            "Haveli Kahuta",
            "Hazro Attock",
            "Sohbat Pur",
            "Hindustan",
            "Holland",
            "Hong Kong",
            "Hungary",
            "Hunza",
            "Hyderabad",
            "India",
            "Indonesia",
            "Iran",
            "Iraq",
            "Ireland",
            "Islamabad",
            "Italy",
            "Jaati Sajawal",
            "Jacobabad",
            "Jafarabad",
            "Jahanian",
            "Jalandhar",
            "Jamaye Ka",
            "Jamhuria Wasti Africa",
            "Jamshoro",
            "Jamu",
            "Jand Attock",
            "Japan",
            "Jaranwala",
            "Jati Sajawal",
            "Jeddah",
            "Jhal Jhao Awaran",
            "Jhal Magsi",
            "Jhang",
            "Jhatpat Jafarabad",
            "Jhelum",
            "Jordan",
            "Kabeer Wala Khanewal",
            "Kachi",
            "Kahan Kohlo",
            "Kahuta",
            "Kakar Kharasan Zhob",
            "Kalat",
            "Kamalia",
            "Kandh Kot Kashmor",
            "Kap Warra",
            "Karachi",
            "Karak",
            "Karam",
            "Karam Agency",
            "Kargul",
            "Karizaat Pasheen",
            "Karoorh Pakka",
            "Karow Chan Sajawal",
            "Karri Bati",
            "Kashmor",
            "Kasur",
            "Katah Wa",
            "Kech",
            "Kechi",
            "Kenya",
            "Khyber Agency",
            "Khairpur",
            "Khairpur Mirs",
            "Khanewal",
            "Khaplo Ghanchay",
            "Kharan",
            "Kharian",
            "Kharmang",
            "Kharo Chan Sajawal",
            "Kheway Wali Mansoor Wali",
            "Khursheedabad Haveli Kahuta",
            "Khushab",
            "Khuzdar",
            "Kichi",
            "Kohat",
            "Kohistan",
            "Kohlo",
            "Kork Jhao Awaran",
            "Kot Momin Sargodha",
            "Kotli ",
            "Koye Khoula Nina Ai Gul Kachh",
            "Kandhkot",
            "Kundian Kohistan",
            "Kuwait",
            "Laachi Kohat",
            "Lahore",
            "Lalian",
            "Lalian Chiniot",
            "Larkana",
            "Lasbela",
            "Lebanon",
            "Leed",
            "Leepa Hattiyan Bala",
            "Sibbi",
            "Liberia ",
            "Libya",
            "Lodhran",
            "Loralai",
            "Lower Dir",
            "Lucky Marwat",
            "Macha Bolan",
            "Makran",
            "Malakand",
            "Malakwal",
            "Malaysia",
            "Malta",
            "Mand Bahauddin",
            "Mansehra",
            "Maraksh",
            "Mardan",
            "Mari Ta Naia",
            "Marshal Jazerah",
            "Masha Barom Ghanchay",
            "Mashkai Awaran",
            "Mastung",
            "Matyari ",
            "Maund Kohlo",
            "Mehmand Agency",
            "Meks Yako",
            "Meran Shah",
            "Miamar",
            "Mian Channu",
            "Mianwali",
            "Mir Ali",
            "Miran Shah",
            "Mirpur",
            "Mirpur Khas",
            "Mirpur Mathelo Ghotki",
            "Mirpur Mirs",
            "Moozam Baik",
            "Multan",
            "Muridke, Sheikhupura",
            "Musa Khail",
            "UAE",
            "Muzaffar",
            "Muzaffarabad",
            "Muzaffargarh",
            "Naar Foack Jazerah",
            "Nagr",
            "Naijar",
            "Nak Par Tal",
            "Nal Khuzdar",
            "Nankana Sahib",
            "Narowal",
            "Waziristan Agency",
            "Naseerabad",
            "Naushahro Feroze",
            "Nawabshah",
            "Nawankot",
            "Neelum",
            "Nepal",
            "Newzealand",
            "Nigeria",
            "Nokandi Chaghi",
            "North Waziristan",
            "Norway",
            "Nowshera",
            "Nowshera Peshawar",
            "Nushki",
            "Occupied Kashmir",
            "Okara",
            "Oman",
            "Orakzai",
            "Orakzai Agency",
            "Osta Jafarabad",
            "Pabbi Nowshera",
            "Pak Pattan ",
            "Pakistan",
            "Palestine",
            "Pals Kohistan",
            "Palwama",
            "Panial Ghazar",
            "Panial Ghizer",
            "Panjgur",
            "Parachinar Hangu",
            "Pasheen",
            "Patan Kohistan",
            "Peshawar",
            "Philippines",
            "Pind Dadan Khan",
            "Pindi Batian Hafizabad",
            "Ponial Ghzer",
            "Poonch",
            "Qambar Shahdadkot",
            "Qaseewar",
            "Qatar",
            "Qila Abdullah",
            "Qila Saifullah",
            "Quaidabad",
            "Quetta",
            "Rah",
            "Rahim Yar Khan",
            "Rajan Pur",
            "Rajori",
            "Ras",
            "Rastan Agency",
            "Rawalakot\u00a0",
            "Rawalpindi",
            "Riaz",
            "Risalpur",
            "Risalpur Nowshera",
            "Rojhaan",
            "Ronado Baltistan",
            "Ruse",
            "Saaotah Waziristan",
            "Sadiqabad",
            "Safdarabad Nankana",
            "Sahiwal",
            "Sajawal",
            "Samad Ranizai Malakand",
            "Samahni",
            "Samahni Bhimber",
            "Samar Bagh",
            "Sandoti",
            "Sanghar",
            "Sangla Hill, Nankana Sahib ",
            "Sangot",
            "Sanjavi Ziarat",
            "Sarai Alamgir",
            "Sargodha",
            "Saudi Arabia",
            "Sawabi",
            "Sawat Saudi Arab",
            "Sawatah Waziristan",
            "Sehansa",
            "Senay Par Tal",
            "Senegal",
            "Shaam",
            "Shadad Kot",
            "Shagar",
            "Shah Bandar Sajawal",
            "Shah Kot Nankana Sahib",
            "Shaheed Benazirabad",
            "Shangla",
            "Sharag Harnai",
            "Sharjah",
            "Shatial Kohistan",
            "Sheikhupura",
            "Sherani",
            "Sheringal",
            "Shigar",
            "Shikarpur",
            "Shontar Astor",
            "Shujabad",
            "Sialkot",
            "Sikandarabad",
            "Sudhnoti",
            "Singapore",
            "Siranan Pasheen",
            "Siri Nagar",
            "Siyar Elevin",
            "Skardu Baltistan",
            "Sweden",
            "Somalia",
            "Sorab",
            "South Africa",
            "South Korea",
            "South Waziristan",
            "Spain",
            "Sri Lanka",
            "Sukkur",
            "Sumandri",
            "Sunni Bolan",
            "Swabi",
            "Swat",
            "Switzerland",
            "Taftan Chaghi",
            "Taiwan",
            "Tal Hangu",
            "Tando Adam",
            "Tando Allahyar",
            "Tando Bago",
            "Tando Muhammad Khan",
            "Tank",
            "Tanzania",
            "Tunis",
            "Thailand",
            "Thal Jafarabad",
            "Tharparkar",
            "Thatta",
            "Timergara\u00a0",
            "Toba Tek Singh",
            "Toor Ghar",
            "Turbat",
            "Turkey",
            "Uganda",
            "UK",
            "Umerkot ",
            "Greece",
            "Upper Dir",
            "Urdan",
            "USA",
            "Uzbekistan",
            "Vehari",
            "Vietnam",
            "Vishok",
            "Wadh Khuzdar",
            "Wah Cantt",
            "Wana",
            "Warhi Upper  Dir",
            "Washak",
            "Wazirabad",
            "Yasin Ghazar",
            "Yemen",
            "Zambia",
            "Zhob",
            "Ziarat",
            "Zimbabwe",
            "Zuhri Khuzdar"
        )

        // Each name is wrapped twice, so list and wholeList never share an item object.
        for (any in arr)
        {
            list.add(SearchModel(any))
            wholeList.add(SearchModel(any))
        }
        // The factory lets the adapter ask each item for its own view type and build the matching
        // holder; updateAdapter repeats the same factory for every filtered list.
        adapter =
            RecyclerViewGeneralAdapter(list, object : ViewHolderFactory<RecyclerViewBaseAdapter.AdapterDataType> {
                override fun getItemViewType(position: Int, list: List<RecyclerViewBaseAdapter.AdapterDataType>): Int {
                    // The view type is read from the item itself, so rows of different
                    // AdapterDataType kinds could share one list.
                    return list[position].itemViewType
                }

                override fun createViewHolder(parent: ViewGroup?, viewType: Int): GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType> {
                    // context!! throws NullPointerException if a row holder is created while the
                    // fragment is not attached to its host.
                    return getSpecificViewHolder(
                        context!!,
                        parent,
                        viewType
                    )
                }
            })

        // Both lookups find the same RecyclerView by the id recylclerView; without a layout
        // manager a RecyclerView lays out no rows.
        requireView().findViewById<RecyclerView>(R.id.recylclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recylclerView).layoutManager = LinearLayoutManager(context)
    }

    //this will filter the city list by the typed prefix
    fun getFilter(): Filter
    {
        return object : Filter()
        {
            /**
             * Runs on the Filter's worker thread rather than the main thread, so it touches no
             * views; it only reads wholeList and writes generalFilteredList.
             */
            public override fun performFiltering(charSequence: CharSequence): FilterResults
            {
                val charString = charSequence.toString()
                // An empty query, such as after the field is cleared, restores the full list
                // without scanning it.
                if (charString.isEmpty())
                {
                    // Assigns the same list object, not a copy, so the adapter built from it in
                    // publishResults shows wholeList directly.
                    generalFilteredList = wholeList
                }
                else
                {
                    val filteredList = mutableListOf<RecyclerViewBaseAdapter.AdapterDataType>()
                    for (adapterDataType in wholeList)
                    {
                        // Both sides are lowercased with the default locale, so case is ignored,
                        // and only the start of each item's toString() is compared. If toString()
                        // returns the name, typing "Ka" becomes "ka" and keeps "Kachi", "Karachi"
                        // and "Kasur" but drops "Okara", whose "ka" is not at the start.
                        if (adapterDataType.toString().lowercase(Locale.getDefault()).startsWith(charSequence.toString().lowercase(Locale.getDefault())))
                        {
                            filteredList.add(adapterDataType)
                        }
                    }
                    generalFilteredList = filteredList
                }

                // Only values is filled; publishResults reads nothing else from the results.
                val filterResults = FilterResults()
                filterResults.values = generalFilteredList
                return filterResults
            }

            /**
             * Called on the main thread with the outcome of performFiltering, so it may change
             * views.
             */
            public override fun publishResults(
                charSequence: CharSequence,
                filterResults: FilterResults
            )
            {
                //getting the results
                generalFilteredList = filterResults.values as MutableList<RecyclerViewBaseAdapter.AdapterDataType>
                // Every result, including an empty one, rebuilds the adapter; with no matches the
                // RecyclerView simply shows no rows.
                updateAdapter(generalFilteredList)
            }
        }
    }

    /**
     * Must run after initAdapter; the listener is added to the EditText held inside the
     * MaterialEditText and stays on it for the life of that view.
     */
    fun searchTextWatcher()
    {
        requireView().findViewById<MaterialEditText>(R.id.getSearchableCitiesET).editText.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int)
            {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int)
            {
                // One shared Filter handles every keystroke, so a newer query replaces a pending
                // one and results arrive in the order typed.
                searchFilter.filter(s)
            }

            override fun afterTextChanged(s: Editable)
            {


            }
        })
    }

    //updating the list of items on textchange
    fun updateAdapter(filteredListParam: List<RecyclerViewBaseAdapter.AdapterDataType>)
    {
        // Builds a new adapter around the given list rather than updating the old one; the old
        // adapter is dropped once the RecyclerView takes the new one.
        adapter =
            RecyclerViewGeneralAdapter(filteredListParam, object : ViewHolderFactory<RecyclerViewBaseAdapter.AdapterDataType> {
                // Same view-type lookup as in initAdapter, read from the list the adapter was
                // given.
                override fun getItemViewType(position: Int, filteredListParam: List<RecyclerViewBaseAdapter.AdapterDataType>): Int {
                    return filteredListParam[position].itemViewType
                }

                override fun createViewHolder(parent: ViewGroup?, viewType: Int): GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType> {
                    return getSpecificViewHolder(
                        context!!,
                        parent,
                        viewType
                    )
                }
            })

        // A fresh LinearLayoutManager is installed together with each new adapter, just as in
        // initAdapter.
        requireView().findViewById<RecyclerView>(R.id.recylclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recylclerView).layoutManager = LinearLayoutManager(context)
    }

}
