/*
 * Shows the phone numbers from the device contacts in a searchable list. Once READ_CONTACTS is
 * held, getContacts reads every phone row and normalises each number. It keeps the numbers
 * Validator accepts, drops repeated numbers, sorts by name and refreshes the adapter that wraps
 * the shared list. A missing permission is requested through EasyPermissions with request code
 * 103. A grant leads back to getContacts through the AfterPermissionGranted annotation, while a
 * denial offers a retry, app settings or leaving the screen, and a contact returned to
 * onActivityResult under the same code is added the same way. Typing in the search field runs one
 * lazily built Filter over wholeList and swaps in a new adapter holding the matches.
 */
package com.eltadex.bbcustomerapp.ui.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Filter
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.base.adapter.ViewHolderFactory
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.custom.KonnectEditTextView
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.model.GetContactModel
import com.eltadex.bbcustomerapp.ui.extensions.setSafeOnClickListener
import com.eltadex.bbcustomerapp.ui.viewholders.getSpecificViewHolder
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.Validator

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements EasyPermissions.PermissionCallbacks so the library can report the READ_CONTACTS
 * outcome here. Every helper looks views up with requireView, so none of them may run before the
 * view exists.
 */
class GetContactsList : BaseFragment(), EasyPermissions.PermissionCallbacks{
    /**
     * Backing list handed to the first adapter in initAdapter. getContacts and onActivityResult
     * refill it in place, so that adapter sees the changes after notifyDataSetChanged.
     */
    private val list = mutableListOf<RecyclerViewBaseAdapter.AdapterDataType>()
    lateinit var adapter: RecyclerViewGeneralAdapter<RecyclerViewBaseAdapter.AdapterDataType>
    /**
     * Unfiltered rows the search filter reads. Both loaders assign it to list itself, so
     * afterwards the two names refer to one list.
     */
    var wholeList: MutableList<RecyclerViewBaseAdapter.AdapterDataType> = ArrayList()
    /**
     * Built on first use, which is the first keystroke in the search field, and reused for every
     * keystroke after that.
     */
    private val searchFilter: Filter by lazy { getFilter() }
    /**
     * Latest filter result and, after updateAdapter, the list the current adapter wraps. An empty
     * query sets it to wholeList itself rather than to a copy.
     */
    var generalFilteredList: MutableList<RecyclerViewBaseAdapter.AdapterDataType> = ArrayList()
    var action = ""
    /**
     * Copied into every GetContactModel built here.
     */
    var identifier = ""

    companion object {
        /**
         * Builds the fragment and sets action and identifier as plain properties rather than
         * through fragment arguments.
         */
        fun instance(action: String, identifier: String): GetContactsList {
            return GetContactsList().also {
                it.action = action
                it.identifier = identifier
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the container adds the returned view itself.
        return inflater.inflate(R.layout.fr_get_contacts_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    /**
     * Order matters here. initAdapter must set the lateinit adapter before getContact can reach
     * getContacts, which calls adapter.notifyDataSetChanged and would throw on an uninitialised
     * field.
     */
    override fun initView() {
        initAdapter()
        searchTextWatcher()
        getContact()


    }

    /**
     * With the permission already held, the contacts load at once. Otherwise the system prompt is
     * shown with the permission_contact rationale under request code 103, and the answer arrives
     * in onRequestPermissionsResult.
     */
    private fun getContact() {
        if (EasyPermissions.hasPermissions(
                AppClass.ctx,
                Manifest.permission.READ_CONTACTS
            )
        ) {
            // Have permission, do the thing!
            getContacts()
        } else {
            // Request one permission
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.permission_contact),
                103,
                Manifest.permission.READ_CONTACTS
            )
        }
    }

    override fun initListeners() {
        val back = requireView().findViewById<ImageView>(R.id.backDC)
        back.setSafeOnClickListener {
            HomeController.get().back()
        }
    }

    /**
     * EasyPermissions calls this method through its annotation once the permission asked under
     * code 103 is granted, so it also runs after a grant given later.
     */
    @AfterPermissionGranted(103)
    private fun getContacts() {
        // Rows come from the phone-number table sorted by display name. A contact with two numbers
        // gives two rows, and a number shared by two contacts appears once for each contact.
        val cur = requireContext().contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null,
            "${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME} ASC")

        // Clearing first makes a repeat call replace the rows instead of appending to them.
        list.clear()

            if (cur != null) {
                while (cur.moveToNext()) {

                    val name =
                        cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                    val phoneNo =
                        cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    // Spaces and dashes are stripped before the prefix check, so "+92 300-0000000"
                    // becomes "+923000000000".
                    var formatted = phoneNo.trim().replace(" ", "")
                    formatted = formatted.replace("-", "")

                            // Only numbers of 11 or more characters are rewritten. "+923000000000"
                            // starts with "+92" and becomes "03000000000", and "00923000000000"
                            // starts with "0092" and becomes the same. Shorter numbers pass
                            // through unchanged.
                            if (formatted.length >= 11){
                                val prefix = formatted.substring(0, 3)
                                if (prefix == "+92") {
                                    formatted = formatted.replace("+92", "0")
                                } else {
                                    val prefix = formatted.substring(0, 4)
                                    if (prefix == "0092"){
                                        formatted = formatted.replace("0092", "0")
                                    }
                                }
                            }

                    // Only numbers Validator accepts become rows. A missing or empty name is
                    // stored as "NO NAME" and other names are upper-cased, which also makes the
                    // later name sort ignore case.
                    if (Validator.ValidateMobileStartWith(formatted)) {
                        if (name == null || name.isEmpty()) {
                           list.add(GetContactModel("NO NAME", formatted, identifier))
                        } else {
                            list.add(GetContactModel(name.toUpperCase(), formatted, identifier))
                        }
                    }


                }

            } else {
                // A null cursor still reaches the code below, so the list ends empty and the
                // adapter is refreshed anyway.
                Applog.toast("No contact found.")

            }


        // distinctBy keeps the first row for each number. Because the rows arrive sorted by name,
        // that row belongs to the alphabetically first contact holding the number.
        val distinctList = list.distinctBy {
            (it as GetContactModel).contactNumber
        }

        // sortedBy is stable, so rows with equal names keep their query order.
        val sortedList = distinctList.sortedBy {
            (it as GetContactModel).contactName
        }

        list.clear()
        list.addAll(sortedList)
            // From here wholeList is the same object as list, so the filter searches exactly what
            // was loaded.
            wholeList = list
            // The adapter field may be one that updateAdapter created around a filtered list, and
            // in that case this call notifies that adapter.
            adapter.notifyDataSetChanged()
        // Scrolls toward the end of the list, using the adapter's item count as the target.
        requireView().findViewById<RecyclerView>(R.id.getContactsRV).layoutManager?.smoothScrollToPosition(
            requireView().findViewById<RecyclerView>(R.id.getContactsRV), RecyclerView.State(), requireView().findViewById<RecyclerView>(R.id.getContactsRV).adapter!!.itemCount
        )
        // The cursor is closed only after the loop and the list work have finished.
        cur?.close()

        }


    /**
     * Any denial reported by EasyPermissions leaves this screen.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Some permissions have been denied
        HomeController.get().back()

    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Some permissions have been granted
    }
    /**
     * Denials are handled here with a dialog before EasyPermissions sees them. Only grants and
     * empty results reach the else branch and the library.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // This is computed before the grant check so the dialog text and the "yes" branch use the
        // same value. An empty result array, from an interrupted request, shows no dialog.
        val isDenied = isPermissionDeniedForever(permissions)
        // Only the first result is checked, which matches the single permission requested in
        // getContact.
        if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            toastDialog(
                if (isDenied) "Required Permissions, please go to to App Detail and give permissions" else "Required Permission Denied",
                object : Callback<String> {
                    override fun invoke(obj: String) {
                        when (obj) {
                            "yes" -> {
                                when {
                                    // When the permission is permanently denied, "yes" opens
                                    // app details and leaves this screen. Otherwise it asks again
                                    // through getContact.
                                    isDenied -> {
                                        HomeController.get().appDetailsActivity()
                                        HomeController.get().back()
                                    }
                                    else -> getContact()
                                }
                            }
                            "no" -> HomeController.get().back()
                        }
                    }
                },
                "Allow", "Deny"
            )
        } else {
            // Forwarding to EasyPermissions is what triggers onPermissionsGranted and the
            // annotated getContacts.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        }
    }
    /**
     * Handles a contact URI returned under request code 103. One row is read for the contact id
     * and the phone flag, and only then is the phone table queried by that id.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 103) {

            if (data?.data != null) {
                val contactData = data.data
                val cursor1 = AppClass.ctx.contentResolver?.query(contactData!!, null, null, null, null)
                cursor1?.moveToFirst()
                val id = cursor1?.getString(cursor1.getColumnIndex(ContactsContract.Contacts._ID))
                val hasNumber =
                    cursor1?.getString(cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER))
                var num = ""
                // Only a contact that has a phone number is looked up further, and only its first
                // phone row is used.
                if (hasNumber?.toInt()!! > 0) {
                    val cursor2 = AppClass.ctx.contentResolver?.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", arrayOf(id), null)

                    cursor2?.moveToFirst()
                    num =  cursor2?.getString(cursor2.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))!!
                    val name = cursor2.getString(cursor2.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))

                    var formatted = num.trim().replace(" ", "")
                    formatted = formatted.replace("-", "")

                    // Unlike getContacts, only a "+92" prefix is rewritten here, so "0092" numbers
                    // keep theirs. The name also keeps its case, and the empty fallback is "No
                    // name".
                    if (formatted.length >= 11){
                        val prefix = formatted.substring(0, 3)

                        if (prefix == "+92") {

                            formatted = formatted.replace("+92", "0")
                        }
                    }

                    // A number Validator rejects adds nothing and skips the refresh.
                    if (Validator.ValidateMobileStartWith(formatted)) {
                        if (name == null || name.isEmpty()) {
                            list.add(GetContactModel("No name", formatted, identifier))

                        } else {
                            list.add(GetContactModel(name, formatted, identifier))
                        }

                        // The new row is appended after the existing ones. A number already
                        // present keeps its old row because distinctBy keeps the first one, and no
                        // re-sort follows.
                        val distinctList = list.distinctBy {
                            (it as GetContactModel).contactNumber
                        }

                        list.clear()
                        list.addAll(distinctList)

                            wholeList = list
                            // Both wholeList and generalFilteredList now point at list, so a later
                            // empty search shows these same rows.
                            generalFilteredList = wholeList
                        adapter.notifyDataSetChanged()
                        requireView().findViewById<RecyclerView>(R.id.getContactsRV).layoutManager?.smoothScrollToPosition(
                            requireView().findViewById<RecyclerView>(R.id.getContactsRV), RecyclerView.State(), requireView().findViewById<RecyclerView>(R.id.getContactsRV).adapter!!.itemCount
                        )
                    }

                    // cursor2 is closed inside the phone-number branch, and cursor1 is closed
                    // after it.
                    cursor2.close()
                }

            cursor1?.close()
            }
        }
    }
    /**
     * This adapter wraps list itself, which is why the loaders change list in place instead of
     * replacing it.
     */
    private fun initAdapter() {
        adapter = RecyclerViewGeneralAdapter(list,

            object : ViewHolderFactory<RecyclerViewBaseAdapter.AdapterDataType> {
                override fun getItemViewType(position: Int, list: MutableList<RecyclerViewBaseAdapter.AdapterDataType>): Int {
                    // Each row supplies its own view type, and getSpecificViewHolder uses that
                    // type to pick the holder.
                    return list[position].itemViewType
                }

                override fun createViewHolder(parent: ViewGroup?, viewType: Int): GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType> {
                    return getSpecificViewHolder(context!!, parent, viewType)
                }
            })


        requireView().findViewById<RecyclerView>(R.id.getContactsRV)
            .run {
                adapter = this@GetContactsList.adapter
                layoutManager = LinearLayoutManager(this@GetContactsList.context)
            }
    }
     /**
      * Called from publishResults on each filter pass. It replaces both the adapter field and the
      * RecyclerView's adapter with a new one over filteredListParam, and installs a fresh
      * LinearLayoutManager.
      */
     fun updateAdapter(filteredListParam: MutableList<RecyclerViewBaseAdapter.AdapterDataType>) {
        adapter = RecyclerViewGeneralAdapter(filteredListParam,

            object : ViewHolderFactory<RecyclerViewBaseAdapter.AdapterDataType> {
                override fun getItemViewType(
                    position: Int,
                    filteredListParam: MutableList<RecyclerViewBaseAdapter.AdapterDataType>
                ): Int {
                    return filteredListParam[position].itemViewType
                }

                override fun createViewHolder(
                    parent: ViewGroup?,
                    viewType: Int
                ): GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType> {
                    return getSpecificViewHolder(context!!, parent, viewType)
                }
            })


        requireView().findViewById<RecyclerView>(R.id.getContactsRV)?.adapter = this@GetContactsList.adapter
        requireView().findViewById<RecyclerView>(R.id.getContactsRV)?.layoutManager = LinearLayoutManager(context)

    }
     /**
      * Matching is a case-insensitive substring test on contactName, so "no" matches rows stored
      * as "NO NAME". An empty query returns wholeList itself.
      */
     fun getFilter(): Filter {
        return object : Filter() {

            @SuppressLint("DefaultLocale")
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                if (charSequence.toString().isEmpty()) {
                    generalFilteredList = wholeList
                } else {
                    val filteredList = ArrayList<RecyclerViewBaseAdapter.AdapterDataType>()
                    for (item in wholeList) {
                        if ((item as GetContactModel).contactName.toLowerCase().contains(
                                charSequence.toString().toLowerCase()
                            )
                        ) {
                            filteredList.add(item)

                        }
                    }
                    generalFilteredList = filteredList
                }
                // performFiltering assigns generalFilteredList here, and publishResults assigns it
                // again from the results.
                val filterResults = FilterResults()
                filterResults.values = generalFilteredList
                return filterResults
            }

            override fun publishResults(
                charSequence: CharSequence,
                filterResults: FilterResults
            ) {
                // The cast holds because performFiltering only ever puts a MutableList into
                // values.
                generalFilteredList = filterResults.values as MutableList<RecyclerViewBaseAdapter.AdapterDataType>

                updateAdapter(generalFilteredList)
            }
        }
    }

    /* ============================ Listeners ================================ */
    private fun searchTextWatcher() {
        val searchableEditText = requireView().findViewById<KonnectEditTextView>(R.id.getSearchableContacts)
        searchableEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // One shared Filter handles every keystroke. Filter runs performFiltering on a
                // worker thread and publishResults on the UI thread.
                searchFilter.filter(charSequence)
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        // The search key closes the keyboard and returns true to consume the action. Other actions
        // return false, so their default handling runs.
        requireView().findViewById<KonnectEditTextView>(R.id.getSearchableContacts).setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                util.closeKeyboard(requireActivity())
                return@OnEditorActionListener true
            }
            false
        })
    }

}
