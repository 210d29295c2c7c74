/*
 * Lists the phone's contacts that pass a mobile-number check, lets the user search and tick them,
 * and sends the ticked ones as one invitation request. Tapping either add control checks the
 * contacts permission, then getContacts fills list, which backs the first adapter and becomes
 * wholeList. Typing runs searchFilter over wholeList and swaps in a new adapter on the result. Row
 * taps arrive as EventBus events, only between onStart and onStop, and update selectedList and the
 * bottom label. The send control joins selectedList into one string for sendInvitation. A contact
 * picked through an activity result with code 103 is added to list the same way.
 */
package com.eltadex.bbcustomerapp.ui.fragments.invite

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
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
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter.AdapterDataType
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.base.adapter.ViewHolderFactory
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.custom.KonnectEditTextView
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.InviteInvitationModel
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Invite
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.network.GlideApp
import com.eltadex.bbcustomerapp.ui.viewholders.getSpecificViewHolder
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.Validator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

import java.util.Locale

/**
 * The permission callbacks are reached through onRequestPermissionsResult, which hands the system
 * result to EasyPermissions.
 */
class InviteInvitation : BaseFragment(), EasyPermissions.PermissionCallbacks {

    /**
     * Replaced on every search by updateAdapter, so after the first search it no longer wraps
     * list.
     */
    lateinit var adapter: RecyclerViewGeneralAdapter<AdapterDataType>
    /**
     * Set only through instance; initView reads it, so the fragment must be built with instance
     * and not with the bare constructor.
     */
    lateinit var invite: Invite

    companion object {
        /**
         * Shared by every instance and overwritten by each instance call; invite.limit must be
         * non-null there or the !! throws.
         */
        var limit = 0
        fun instance(invite: Invite): InviteInvitation {
            val frag = InviteInvitation()
            frag.invite = invite
            limit = invite.limit!!
            return frag
        }
    }
    /**
     * Backs the adapter made in initAdapter; getContacts clears and refills it on each load.
     */
    private val list: MutableList<AdapterDataType> = java.util.ArrayList()
    /**
     * Source for every search; after getContacts or onActivityResult it is the same object as
     * list, not a copy.
     */
    var wholeList: MutableList<AdapterDataType> = java.util.ArrayList()
    /**
     * Built on first use, so one Filter object serves every keystroke.
     */
    private val searchFilter: Filter by lazy { getFilter() }
    /**
     * Filled and emptied only by onInvitationViewHolderAction, in tap order; the send control
     * reads it.
     */
    var selectedList: MutableList<InviteInvitationModel> = java.util.ArrayList()
    /**
     * Holds the last search result and, for an empty query, is the same object as wholeList.
     */
    var generalFilteredList : MutableList<AdapterDataType> = java.util.ArrayList()
    override fun onDetach() {
        // Resets a counter kept on the model class, so a new screen starts it at zero.
        InviteInvitationModel.count = 0
        super.onDetach()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_invite_invitation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    /**
     * initAdapter runs first because getContacts and onActivityResult call
     * adapter.notifyDataSetChanged on the lateinit field. The label and arrow stay hidden until
     * something is selected.
     */
    override fun initView() {
        initAdapter()
        searchTextWatcher()
        requireView().findViewById<TextView>(R.id.bottomSelectedTV).visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.img_arrow).visibility = View.INVISIBLE
        // A null or empty URL leaves the image as the layout sets it. Both branches use the same
        // placeholder and error image and differ only in the Glide entry point.
        if (invite.inviteImageURL != null && invite.inviteImageURL!!.isNotEmpty()) {
            if (invite.inviteImageURL!!.contains("https:")) {
                GlideApp.with(AppClass.ctx)
                    .load(invite.inviteImageURL!!)
                    .placeholder(R.mipmap.invite_image)
                    .error(R.mipmap.invite_image)
                    .into(requireView().findViewById(R.id.inviteNotFoundImage))
            } else {
                Glide.with(AppClass.ctx)
                    .load(invite.inviteImageURL!!)
                    .placeholder(R.mipmap.invite_image)
                    .error(R.mipmap.invite_image)
                    .into(requireView().findViewById(R.id.inviteNotFoundImage))
            }
        }

    }


    override fun initListeners() {
        // Both add controls share one handler. Request code 103 must match
        // @AfterPermissionGranted(103), so EasyPermissions can rerun getContacts once the
        // permission is granted.
        requireView().findViewById<TextView>(R.id.inviteFriendWithoutData).setOnClickListener {
            val perms =
                arrayOf(Manifest.permission.READ_CONTACTS)
            if (EasyPermissions.hasPermissions(AppClass.ctx, *perms))
                getContacts(
                )
            else
                EasyPermissions.requestPermissions(
                    this@InviteInvitation,
                    getString(R.string.permission_contact),
                    103,
                    *perms
                )
        }

        requireView().findViewById<RelativeLayout>(R.id.addInvitationInvite).setOnClickListener {
            val perms =
                arrayOf(Manifest.permission.READ_CONTACTS)
            if (EasyPermissions.hasPermissions(AppClass.ctx, *perms))
                getContacts(
                )
            else
                EasyPermissions.requestPermissions(
                    this@InviteInvitation,
                    getString(R.string.permission_contact),
                    103,
                    *perms
                )
        }

        requireView().findViewById<RelativeLayout>(R.id.sendInvitationRL).setOnClickListener {
            // Builds "name|number;name|number..." from the selected contacts
            var invitesStr = ""
            // count only tells the first pair from later ones. For example, selections A/111 and
            // B/222 give "A|111;B|222".
            var count = 0
            for (itemSelected in selectedList) {
                invitesStr = if (count == 0)
                    itemSelected.inviteName + "|" + itemSelected.inviteNumber
                else
                    "$invitesStr;${itemSelected.inviteName}|${itemSelected.inviteNumber}"
                count++
            }
            // An empty string means nothing is selected, so no request is sent.
            if (invitesStr.isEmpty()) {
                Applog.toastDialog("Invite contact not found, please add contact")
            } else {
                sendInvitation(invitesStr)
            }

        }
    }


    /**
     * Annotated with code 103, so EasyPermissions calls it again after a grant from the request in
     * initListeners or onPermissionsDenied.
     */
    @AfterPermissionGranted(103)
    private fun getContacts() {
        // Reads every phone row, not one per contact, sorted by display name, so a contact with
        // several numbers gives several rows.
        val cursor = requireContext().getContentResolver().query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
            null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC"
        )
        list.clear()

        if (cursor != null) {
            while (cursor.moveToNext()) {
                val contactName = cursor.getString(
                    cursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                    )
                )

                val contact = cursor.getString(
                    cursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.NUMBER
                    )
                )

                // Spaces and dashes are removed before the prefix and validation checks. For
                // example, "0092 300-1234567" becomes "00923001234567".
                var contactNo = contact.trim().replace(" ", "").replace("-","")

                // Replace a +92 / 0092 country prefix with a leading 0
                if(contactNo.length >= 11) {
                    // The length of at least 11 also keeps both substring calls in range. The
                    // traced example fails the three-character test ("009"), matches "0092" and
                    // becomes "03001234567".
                    var startswith92Or0092 = contactNo.substring(0, 3)
                    if (startswith92Or0092 == "+92") {
                        contactNo = contactNo.replace("+92", "0")
                    } else {
                        startswith92Or0092 = contactNo.substring(0, 4)
                        if (startswith92Or0092 == "0092") {
                            contactNo = contactNo.replace("0092", "0")
                        }
                    }
                }

                // Rows that fail the validator are dropped silently. The first valid row swaps the
                // empty-state views for the list view.
                if (Validator.ValidateMobileStartWith(contactNo)) {
                    requireView().findViewById<RelativeLayout>(R.id.inviteViewWithoutData).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.inviteFriendWithoutData).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.inviteViewWithData).visibility = View.VISIBLE
                    if (contactName.isNullOrEmpty()) {
                        list.add(InviteInvitationModel("NO NAME", contactNo))
                    } else {
                        // Names are upper-cased here, so the sort and the case-insensitive search
                        // both work on upper-case text.
                        list.add(InviteInvitationModel(contactName.uppercase(Locale.getDefault()), contactNo))
                    }
                }
            }
        } else {
            Applog.toast("No contact found.")
        }
        // distinctBy keeps the first row for each number, which is the one whose display name
        // sorts first. The list is then sorted again by the upper-cased name.
        val distinctContacts = list.distinctBy { (it as InviteInvitationModel).inviteNumber }
        val sortedContacts = distinctContacts.sortedBy { (it as InviteInvitationModel).inviteName }
        list.clear()
        list.addAll(sortedContacts)
        // list and wholeList become the same object here, so a search started afterwards filters
        // the freshly loaded contacts.
        wholeList = list
        adapter.notifyDataSetChanged()
        // Scrolls toward the end of the list, using the item count as the target position.
        if (requireView().findViewById<RecyclerView>(R.id.ii_RV).layoutManager != null)
            requireView().findViewById<RecyclerView>(R.id.ii_RV).layoutManager!!.smoothScrollToPosition(
                requireView().findViewById(R.id.ii_RV),
                RecyclerView.State(),
                requireView().findViewById<RecyclerView>(R.id.ii_RV).adapter!!.itemCount
            )
        // The cursor is closed only after all rows are read; a null cursor skips it through the
        // safe call.
        cursor?.close()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Answering "yes" asks for the permission again; "no" leaves the screen as it is.
        Applog.toastDialog("Required Permission Deny", { str ->
            when (str) {
                "yes" -> EasyPermissions.requestPermissions(
                    this@InviteInvitation,
                    getString(R.string.permission_contact),
                    103,
                    Manifest.permission.READ_CONTACTS
                )
                "no" -> {}
            }
        }, "Allow", "Deny")
    }
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        getContacts()
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the raw result so EasyPermissions can call onPermissionsGranted,
        // onPermissionsDenied and the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
    /**
     * Handles a single contact Uri returned with code 103. The contact row gives the id and the
     * has-phone flag, then a second query on that id gives one phone row.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 103) {
            if (data?.data != null) {
                val contactData: Uri? = data.data
                var number: String?
                var id: String? = null
                var name: String?
                val contactCursor = contactData?.let { uri ->
                    AppClass.ctx.contentResolver.query(uri, null, null, null, null).apply {
                        // Only the first row of each cursor is read; the _ID from the contact row
                        // drives the phone query.
                        this?.moveToFirst()
                        id = this?.getString(this.getColumnIndex(ContactsContract.Contacts._ID))
                    }
                }
                var hasPhone =
                    contactCursor?.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))

                // HAS_PHONE_NUMBER comes back as text, so it is parsed to an Int; zero skips the
                // contact.
                if (hasPhone!!.toInt() > 0) {
                    val phoneCursor = AppClass.ctx.contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        arrayOf(id),
                        null
                    ).apply {
                        this?.moveToFirst()
                    }

                    // DATA1 and NUMBER name the same column on a phone row, so this reads the same
                    // value that getContacts reads.
                    number =
                        phoneCursor?.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1))
                    name =
                        phoneCursor?.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))

                    // Spaces and dashes are stripped here too, and a leading "+92" is rewritten
                    // when the number has at least 11 characters.
                    var contactNunmber= number?.trim()?.replace(" ", "")?.replace("-","")
                    if(contactNunmber!!.length >= 11) {
                        val prefix = contactNunmber.substring(0, 3)
                        if (prefix == "+92") {
                            contactNunmber = contactNunmber.replace("+92", "0")
                        }
                    }
                    if (Validator.ValidateMobileStartWith(contactNunmber)) {
                        requireView().findViewById<RelativeLayout>(R.id.inviteViewWithoutData).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.inviteFriendWithoutData).visibility = View.GONE
                        requireView().findViewById<RelativeLayout>(R.id.inviteViewWithData).visibility = View.VISIBLE
                        if (name.isNullOrEmpty()) {
                            // Unlike getContacts, this name is not upper-cased, and the fallback
                            // text differs in case.
                            list.add(InviteInvitationModel("No name", contactNunmber))
                        } else {
                            list.add(InviteInvitationModel(name, contactNunmber))
                        }
                        // The new entry sits at the end, so if the number is already listed, the
                        // earlier entry wins and the picked one is dropped. No re-sort is done.
                        val distinctContacts = list.distinctBy { (it as InviteInvitationModel).inviteNumber }
                        list.clear()
                        list.addAll(distinctContacts)
                        wholeList = list
                        // Also points the filter result at list, so all three fields share one
                        // object after a pick.
                        generalFilteredList = list
                        adapter.notifyDataSetChanged()
                        if (requireView().findViewById<RecyclerView>(R.id.ii_RV).layoutManager != null)
                            requireView().findViewById<RecyclerView>(R.id.ii_RV).layoutManager!!.smoothScrollToPosition(
                                requireView().findViewById(R.id.ii_RV),
                                RecyclerView.State(),
                                requireView().findViewById<RecyclerView>(R.id.ii_RV).adapter!!.itemCount
                            )

                    }
                    phoneCursor?.close()
                }
                contactCursor?.close()
            }
        }
    }

    /**
     * View types come from each item's itemViewType, and getSpecificViewHolder maps a type to its
     * holder. The RecyclerView gets this adapter and a vertical LinearLayoutManager.
     */
    private fun initAdapter() {
        adapter = RecyclerViewGeneralAdapter(list, object : ViewHolderFactory<AdapterDataType> {
            override fun getItemViewType(position: Int, list: MutableList<AdapterDataType>): Int {
                return list[position].itemViewType
            }
            override fun createViewHolder(
                parent: ViewGroup?,
                viewType: Int
            ): GeneralViewHolder<AdapterDataType> {
                return getSpecificViewHolder(
                    context_2!!,
                    parent,
                    viewType
                )
            }
        })
            requireView().findViewById<RecyclerView>(R.id.ii_RV).adapter = adapter
            requireView().findViewById<RecyclerView>(R.id.ii_RV).layoutManager = LinearLayoutManager(context_2)
    }

    /**
     * Builds a fresh adapter over the given list instead of changing the current one, then
     * attaches it and a new layout manager to the RecyclerView.
     */
    fun updateAdapter(filteredListParam: MutableList<AdapterDataType>) {
        adapter = RecyclerViewGeneralAdapter(
            filteredListParam,
            object : ViewHolderFactory<AdapterDataType> {
                override fun createViewHolder(
                    parent: ViewGroup?,
                    viewType: Int
                ): GeneralViewHolder<AdapterDataType> {
                    return getSpecificViewHolder(
                        context_2!!,
                        parent,
                        viewType
                    )
                }

                override fun getItemViewType(
                    position: Int,
                    filteredListParam: MutableList<AdapterDataType>
                ): Int {
                    return filteredListParam[position].itemViewType
                }

            })
        // The adapter is attached only while the fragment has a view. The empty if branches make
        // the null checks skip the assignment.
        if (view != null) {
            if (requireView().findViewById<RecyclerView>(R.id.ii_RV) == null)
            else
                requireView().findViewById<RecyclerView>(R.id.ii_RV).adapter = adapter
        }
        if (requireView().findViewById<RecyclerView>(R.id.ii_RV) == null)
        else
            requireView().findViewById<RecyclerView>(R.id.ii_RV).layoutManager =
                LinearLayoutManager(context_2)
    }

    /**
     * Search matches on inviteName only and ignores case. For example, "sa" matches "SAM". Every
     * item must be an InviteInvitationModel or the cast fails.
     */
    fun getFilter(): Filter {
        return object : Filter(){
            @SuppressLint("DefaultLocale")
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                // An empty query hands back wholeList itself, so clearing the search shows every
                // loaded contact again.
                if(charSequence.toString().isEmpty()) {
                    generalFilteredList = wholeList
                } else {
                    val generalFilteredList_temp: MutableList<AdapterDataType> = ArrayList()
                    for (items in wholeList) {
                        if ((items as InviteInvitationModel).inviteName.lowercase(Locale.getDefault())
                                .contains(charSequence.toString().lowercase(Locale.getDefault()))
                        ) {
                            generalFilteredList_temp.add(items)
                        }
                    }
                    generalFilteredList = generalFilteredList_temp
                }
                val results = FilterResults()
                results.values = generalFilteredList
                return results
            }

            override fun publishResults(
                charSequence: CharSequence,
                filterResults: FilterResults
            ) {
                // Runs after performFiltering finishes and replaces the RecyclerView adapter with
                // one over the result.
                generalFilteredList = filterResults.values as MutableList<AdapterDataType>
                updateAdapter(generalFilteredList)
            }

        }
    }

    /**
     * Nothing is done before or after a text change; only onTextChanged starts a search.
     */
    private fun searchTextWatcher() {
        requireView().findViewById<KonnectEditTextView>(R.id.getSearchableInvitationInvite)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {

                }
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }
                // Android's Filter drops a pending request when a newer one arrives, so fast
                // typing mostly publishes the latest text.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // One shared Filter is run on every keystroke.
                    searchFilter.filter(s)
                }
            })

        requireView().findViewById<KonnectEditTextView>(R.id.getSearchableInvitationInvite)
            .setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                ) {
                    // The search key only hides the keyboard and consumes the action. Searching
                    // already happens on each change, and other actions return false for default
                    // handling.
                    util.closeKeyboard(requireActivity())
                    true
                } else {
                    false
                }
            })
    }

    override fun onStart() {
        // Registration makes onInvitationViewHolderAction receive posted models; EventBus needs
        // this class to have at least one @Subscribe method.
        EventBus.getDefault().register(this)
        super.onStart()
    }

    override fun onStop() {
        // Unregistering in onStop means taps posted while the fragment is stopped are not
        // received.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * A selected model is appended without a duplicate check. The label always names
     * selectedList[0], the earliest selection still held.
     */
    @Subscribe
    fun onInvitationViewHolderAction(inviteInvitationModel: InviteInvitationModel) {
        // A deselected item is matched by its number, not by position, and at most one
        // matching entry is removed.
        if (!inviteInvitationModel.isSelected) {
            val getItemSelected =
                selectedList.find { it.inviteNumber == inviteInvitationModel.inviteNumber }
            if (getItemSelected != null) selectedList.remove(getItemSelected)
        } else {
            selectedList.add(inviteInvitationModel)
        }

        if (selectedList.size > 0) {
            val invitationModel: InviteInvitationModel = selectedList.get(0)
            requireView().findViewById<TextView>(R.id.bottomSelectedTV).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.img_arrow).visibility = View.VISIBLE
            when {
                // With first name A, two selections give "SEND INVITE TO  A  AND  1  OTHER" and
                // three give "SEND INVITE TO  A  AND  2  OTHERS", spaces included. One selection
                // gives "SEND INVITE TO  A".
                selectedList.size == 2 -> {
                    requireView().findViewById<TextView>(R.id.bottomSelectedTV).text =
                        "SEND INVITE TO " + " " + invitationModel.inviteName + " " + " AND " + " " + (selectedList.size - 1) + " " + " OTHER"
                }
                selectedList.size > 2 -> {
                    requireView().findViewById<TextView>(R.id.bottomSelectedTV).text =
                        "SEND INVITE TO  " + invitationModel.inviteName + "  " + "AND" + "  " + (selectedList.size - 1) + "  " + "OTHERS"
                }
                selectedList.size == 1 -> {
                    requireView().findViewById<TextView>(R.id.bottomSelectedTV).text =
                        "SEND INVITE TO " + " " + invitationModel.inviteName
                }
            }
        } else {
            // With nothing selected, the label and arrow are hidden again, as they start in
            // initView.
            requireView().findViewById<TextView>(R.id.bottomSelectedTV).visibility =
                View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.img_arrow).visibility = View.INVISIBLE
        }
    }

    /**
     * The progress dialog opened here is closed in both callbacks before the result dialog opens.
     */
    private fun sendInvitation(contacts : String){
        showProgressDialog()
       // The two fixed strings and the joined contact string are passed to BodyParams to build the
       // request body.
       val request = BodyParams.sendInvitationParam("INVITE_AND_EARN","INQUIRY",contacts)
        HomeController.get().homeNetworkCall(request, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()
                // The server message is shown, and only confirming it leaves the screen and
                // reopens the Invite and earn screen. A null header or message makes the !! throw.
                Applog.toastDialogWithOneOption(obj?.header?.ResponseMessage!!) {
                    HomeController.get().backAll()
                    // The pop runs now, else showInviteAndEarn finds this Invite and earn screen still on top and skips the new one.
                    activity?.supportFragmentManager?.executePendingTransactions()
                    HomeController.get().showInviteAndEarn()
                }
            }

            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                // A failure only shows the server message; the selection and list stay as they are
                // so the user can send again.
                Applog.toastDialogWithOneOption(obj?.ResponseMessage!!) {
                }
            }
        })
    }

}
