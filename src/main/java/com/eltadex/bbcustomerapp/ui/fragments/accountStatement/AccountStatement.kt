/*
 * Shows a bank account statement in an expandable list and lets the user download it as a PDF or
 * CSV file. getAccountStatement picks either the default data request or one built from the last
 * filter event, sends it through HomeController, and fills the header fields and list from the
 * reply; initAdapter then rebuilds the list adapter over the returned records. Filter values
 * arrive through EventBus while the fragment is started, switch the fragment into filter mode and
 * trigger a new fetch. A download checks the storage permission, sends a second request with the
 * download date strings and chosen type, then writes the decoded bytes to external storage and
 * opens them with a view intent.
 */
package com.eltadex.bbcustomerapp.ui.fragments.accountStatement

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.format.DateFormat
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.ExpandableListView.OnGroupClickListener
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.content.FileProvider
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseBody
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.StatementRecords
import com.eltadex.bbcustomerapp.model.eventbus.AccountStatementFilterEventBus
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.viewholders.AccountStatementAdapter
import com.eltadex.bbcustomerapp.util.Applog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AccountStatement : BaseFragment(), EasyPermissions.PermissionCallbacks {

    lateinit var adapter: AccountStatementAdapter
    /**
     * Rebound to the reply's record list on success, so an adapter built before that still holds
     * the old, cleared list.
     */
    private var statemnetRecordsArray = mutableListOf<StatementRecords>()
    private var dateTitleArray = mutableListOf<String>()
    /**
     * Display strings in dd MMM yyyy form; after initView startingDate holds today and enddate the
     * day 30 days earlier, which is why the range label prints enddate first.
     */
    var startingDate = ""
    var enddate = ""
    /**
     * dd/MM/yyyy strings sent with the download request, enddateForDownload first; in the default
     * case that is the earlier day.
     */
    var startingDateForDownload = ""
    var enddateForDownload = ""
    /**
     * Either "CSV" or "PDF", set by the popup before dowloadPDFCSV and read again after a
     * permission grant, so it must be set before the check starts.
     */
    var clickTypeForDownload = ""
    /**
     * Set to true only by the event handler and never reset, so every later fetch by this fragment
     * instance uses the last filter event.
     */
    private var isFromFilter = false
    var accountStatementFilterEventBusValue: AccountStatementFilterEventBus? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_account_statement, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        this.activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        // The fetch starts before the dates below are computed; the unfiltered request does not
        // read them.
        getAccountStatement()
        val formatter = SimpleDateFormat("dd MMM yyyy")
        val formatterDownLoadDate = SimpleDateFormat("dd/MM/yyyy")
        val enddate = Calendar.getInstance()
        val strDate = enddate.time
        startingDate = formatter.format(strDate);
        startingDateForDownload = formatterDownLoadDate.format(strDate);

        // Calendar.add carries into the year, so going 30 days back from early January lands in
        // the previous December.
        enddate.add(Calendar.DAY_OF_YEAR, -30)
        val startDate = enddate.time
        this.enddate = formatter.format(startDate);
        this.enddateForDownload = formatterDownLoadDate.format(startDate);
        val tx_date_range = requireView().findViewById(R.id.tx_date_range) as TextView
        tx_date_range.setText("Date range " + this.enddate + " - " + startingDate)
    }

    override fun initListeners() {
        (requireView().findViewById(R.id.as_back) as ImageView).setOnClickListener {
            HomeController.get().back()
        }
        (requireView().findViewById(R.id.lin_date_picker) as LinearLayout).setOnClickListener {
            HomeController.get().showAccountStatementFilter()
        }

        (requireView().findViewById(R.id.as_download) as ImageView).setOnClickListener { view ->

            val popupMenu = PopupMenu(requireContext(), view)
            // Both items store the type and then start the permission-checked download; returning
            // true marks the click as handled.
            popupMenu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.menu_csv -> {
                        clickTypeForDownload = "CSV"
                        dowloadPDFCSV()
                        true
                    }
                    R.id.menu_pdf -> {
                        clickTypeForDownload = "PDF"
                        dowloadPDFCSV()
                        true
                    }
                    else -> false
                }
            }
            popupMenu.inflate(R.menu.menu_accopunt_statement_download)
            // Reads PopupMenu's private mPopup field by reflection to force the menu icons to
            // show; any failure is only logged, and the finally block still shows the menu.
            try {
                val fieldMPopup = PopupMenu::class.java.getDeclaredField("mPopup")
                fieldMPopup.isAccessible = true
                val mPopup = fieldMPopup.get(popupMenu)
                mPopup.javaClass
                    .getDeclaredMethod("setForceShowIcon", Boolean::class.java)
                    .invoke(mPopup, true)
            } catch (e: Exception) {
                Applog.d("Main", "Error showing menu icons.")
            } finally {
                popupMenu.show()
            }
        }

    }

    /**
     * Resets the list, updates the range label from the filter if one is set, and sends the
     * statement request; the reply fills the header views and hands the records to initAdapter.
     */
    private fun getAccountStatement() {
        showProgressDialog()
        // Clearing and installing an adapter over the empty lists removes the previous rows while
        // the request runs.
        statemnetRecordsArray.clear()
        dateTitleArray.clear()
        adapter = AccountStatementAdapter(
            requireContext(),
            dateTitleArray,
            statemnetRecordsArray
        )
        requireView().findViewById<ExpandableListView>(R.id.rv_account_statement)
            .setAdapter(adapter)


        for (i in 0 until adapter.groupCount) {
            requireView().findViewById<ExpandableListView>(R.id.rv_account_statement)
                .expandGroup(i)
        }

        // Returning true consumes group clicks, so the default expand and collapse never runs and
        // groups stay as expanded.
        requireView().findViewById<ExpandableListView>(R.id.rv_account_statement)
            .setOnGroupClickListener(OnGroupClickListener { parent, v, groupPosition, id ->
                return@OnGroupClickListener true
            })

        (requireView().findViewById(R.id.tx_no_transaction_found) as TextView).visibility =
            View.INVISIBLE

        // attr2 is checked before attr1, so an explicit date pair wins over a day count; attr2 and
        // attr3 are parsed as dd/MM/yyyy and reformatted for display, while the download dates
        // were already copied in the event handler.
        if (isFromFilter && accountStatementFilterEventBusValue != null && !accountStatementFilterEventBusValue!!.attr2.isNullOrEmpty()) {
            val sdf =
                SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)

            val ff = sdf.parse(accountStatementFilterEventBusValue!!.attr2)

            val fdf = sdf.parse(accountStatementFilterEventBusValue!!.attr3)


            val formatter = SimpleDateFormat("dd MMM yyyy")


            startingDate = formatter.format(ff!!)
            this.enddate = formatter.format(fdf!!)

            val tx_date_range = requireView().findViewById(R.id.tx_date_range) as TextView
            tx_date_range.setText("Date range " + startingDate + " - " + enddate)
        } else if (isFromFilter && accountStatementFilterEventBusValue != null && !accountStatementFilterEventBusValue!!.attr1.isNullOrEmpty()) {
            val formatter = SimpleDateFormat("dd MMM yyyy")
            val formatterDownLoadDate = SimpleDateFormat("dd/MM/yyyy")
            val enddate = Calendar.getInstance()
            val strDate = enddate.time
            startingDate = formatter.format(strDate);
            startingDateForDownload = formatterDownLoadDate.format(strDate);

            enddate.add(Calendar.DATE, -accountStatementFilterEventBusValue!!.attr1.toInt())
            val startDate = enddate.time
            this.enddate = formatter.format(startDate);
            this.enddateForDownload = formatterDownLoadDate.format(startDate);
            val tx_date_range = requireView().findViewById(R.id.tx_date_range) as TextView
            tx_date_range.setText("Date range " + this.enddate + " - " + startingDate)
        }


        val request = Request()
        // The filter request passes attr1, attr2 and attr3 exactly as received, whichever branch
        // above set the label.
        val requestBody =
            if (isFromFilter && accountStatementFilterEventBusValue != null)
                BodyParams.accountStatementFilterParam(
                    "ACCOUNT_STATEMENT",
                    "INQUIRY",
                    accountStatementFilterEventBusValue!!.attr1,
                    accountStatementFilterEventBusValue!!.attr2,
                    accountStatementFilterEventBusValue!!.attr3
                ) else BodyParams.DataRequestParam("ACCOUNT_STATEMENT", "DATA_REQUEST")
        HomeController.get().homeNetworkCall(
            requestBody,
            object : ServiceListner {
                override fun success(obj: Response?) {
                    dismissProgressDialog()
                    // The reply body is cast to ResponseBody; a missing accountStatement leads to
                    // the "Data not found" dialog instead.
                    val responseBody = obj!!.body as ResponseBody
                    if (responseBody.accountStatement != null) {
                        requireView().findViewById<LinearLayout>(R.id.mainContainer).visibility =
                            View.VISIBLE;
                        requireView().findViewById<LinearLayout>(R.id.linFooter).visibility =
                            View.VISIBLE;
                        val accountStatemnet = responseBody.accountStatement

                        requireView().findViewById<TextView>(R.id.tx_account_title).text =
                            accountStatemnet?.title
                        requireView().findViewById<TextView>(R.id.txt_account_no).text =
                            accountStatemnet?.accountNo
                        requireView().findViewById<TextView>(R.id.tx_current_balance).text =
                            accountStatemnet?.balance
                        // Current and available balance both show the same balance value.
                        requireView().findViewById<TextView>(R.id.tx_available_balance).text =
                            accountStatemnet?.balance
                        requireView().findViewById<TextView>(R.id.tx_total_debit).text =
                            accountStatemnet?.totalDebit
                        requireView().findViewById<TextView>(R.id.tx_total_credit).text =
                            accountStatemnet?.totalCredit
                        requireView().findViewById<TextView>(R.id.tx_opening_balance).text =
                            accountStatemnet?.opening
                        requireView().findViewById<TextView>(R.id.tx_closing_balance).text =
                            accountStatemnet?.closing

                        if (!accountStatemnet?.statementRecords.isNullOrEmpty()) {

                            // One title is added per record from TRAN_DATE, so dateTitleArray
                            // keeps the same length and order as the records list.
                            statemnetRecordsArray =
                                accountStatemnet?.statementRecords!!.toMutableList()
                            for (i in statemnetRecordsArray)
                                dateTitleArray.add(i.TRAN_DATE!!)
                            initAdapter()
                        } else {
                            (requireView().findViewById(R.id.tx_no_transaction_found) as TextView).visibility =
                                View.VISIBLE
                        }
                    } else
                        Applog.toastDialogWithOneOption("Data not found",
                            object : Callback<String> {
                                // Dismissing the "Data not found" dialog leaves the screen.
                                override fun invoke(obj: String) {
                                    HomeController.get().back()
                                }
                            })

                }

                override fun fail(obj: ResponseHeader?) {
                    dismissProgressDialog()

                    // Shows the server's message; the dialog callback does nothing, so the screen
                    // stays open.
                    val reponseMessage = obj!!.ResponseMessage
                    Applog.toastDialogWithOneOption(reponseMessage, object : Callback<String> {
                        override fun invoke(obj: String) {

                        }

                    })
                }
            })

    }

    private fun initAdapter() {
        // Builds a new adapter with the app context and a copy of the records made by toList,
        // expands every group and again blocks group clicks so rows stay visible.
        if (requireView().findViewById<ExpandableListView>(R.id.rv_account_statement) != null) {
            adapter = AccountStatementAdapter(
                AppClass.ctx,
                dateTitleArray as ArrayList<String>,
                statemnetRecordsArray.toList()
            )
            requireView().findViewById<ExpandableListView>(R.id.rv_account_statement)
                .setAdapter(adapter)

            for (i in 0 until adapter.groupCount) {
                requireView().findViewById<ExpandableListView>(R.id.rv_account_statement)
                    .expandGroup(i)
            }

            requireView().findViewById<ExpandableListView>(R.id.rv_account_statement)
                .setOnGroupClickListener(OnGroupClickListener { parent, v, groupPosition, id ->
                    return@OnGroupClickListener true
                })

        }
    }

    override fun onStart() {
        // Events are delivered only between register here and unregister in onStop, so a filter
        // chosen on another screen reaches this fragment only once it is started again.
        EventBus.getDefault().register(this)
        super.onStart()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()

    }

    /*
    * This is EventBus on Receive Event
    * */
    @Subscribe
    fun onGetDataFromAccountStatementFilterEventBus(accountStatementFilterEventBus: AccountStatementFilterEventBus) {
        // Keeps the whole event for getAccountStatement; when attr2 is empty the download dates
        // are left for the attr1 branch there to overwrite.
        accountStatementFilterEventBusValue = accountStatementFilterEventBus
        isFromFilter = true
        if (!accountStatementFilterEventBus.attr2.isNullOrEmpty()) {
            enddateForDownload = accountStatementFilterEventBusValue!!.attr2
            startingDateForDownload = accountStatementFilterEventBusValue!!.attr3
        }
        getAccountStatement()

    }

    /**
     * Runs the download when the write permission is already held, otherwise asks for it with
     * request code 106; the annotation makes EasyPermissions call this method again once that
     * request is granted.
     */
    @AfterPermissionGranted(106)
    fun dowloadPDFCSV() {
        val perms: String = Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (EasyPermissions.hasPermissions(AppClass.ctx, perms)) {
            serviceCallForPDFCSV()
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(
                this, getString(R.string.permission_storage),
                106, perms
            )
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Offers to ask again: "yes" reruns the permission check, "no" does nothing.
        Applog.toastDialog(
            "Required Permission Deny",
            object : Callback<String> {
                override fun invoke(obj: String) {
                    when (obj) {
                        "yes" -> dowloadPDFCSV()
                        "no" -> {

                        }
                    }
                }
            }, "Allow", "Deny"
        )
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // dowloadPDFCSV runs through @AfterPermissionGranted(106).
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Forwarding to EasyPermissions is what fires the annotated method and the granted and
        // denied callbacks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Decodes the base64 payload into a file on external storage named from the current time and
     * starts an activity to view it; fileType chooses the .pdf or .csv extension and the MIME
     * type.
     */
    private fun storetoPdfandOpen(context: Context, base64: String, fileType: String) {

        val date =
            Date()
        val dateFormat = DateFormat.format("yyyy-MM-dd_hh:mm:ss", date)
        // Every character other than an ASCII letter or digit is removed from Date.toString(), so
        // spaces and colons never reach the file name.
        val fileNameSB = date.toString().replace("[^A-Za-z0-9]".toRegex(), "");
        var pdfAsBytes: ByteArray? = null

        try {
            /**
             * Creates the PDF or CSV file
             *
             */
            var fileName = Environment.getExternalStorageDirectory().toString() + "/"
            // The trim predicate drops leading and trailing spaces and control characters, all
            // code points up to ' '.
            fileName += fileNameSB.trim { it <= ' ' }
            fileName =
                if (fileType.equals("PDF", true)) fileName.trim { it <= ' ' } + ".pdf" else fileName.trim { it <= ' ' } + ".csv"

            val pdfFile = File(fileName)
            try {
                val fileWriter = FileOutputStream(pdfFile)
                // Flag 0 is Base64.DEFAULT; a decode or write failure is printed and the code
                // still goes on to build the view intent.
                pdfAsBytes = Base64.decode(base64, 0)
                fileWriter.write(pdfAsBytes)
                fileWriter.flush()
                fileWriter.close()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            val pdfOpenintent = Intent(Intent.ACTION_VIEW)
            // Below API 24 a plain file URI is used; from 24 on the file is shared through
            // FileProvider, whose authority must match the provider declared in the app manifest.
            val uri = if (Build.VERSION.SDK_INT < 24) {
                Uri.fromFile(pdfFile)
            } else {
                FileProvider.getUriForFile(context, context.packageName + ".provider", pdfFile)
            }
            if (fileType.equals("PDF", true))
                pdfOpenintent.setDataAndType(uri, "application/pdf")
            else {
                pdfOpenintent.addCategory(Intent.CATEGORY_OPENABLE)
                pdfOpenintent.type = "text/csv"
            }
            pdfOpenintent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Lets the receiving app read the content URI without storage permission of its own.
            pdfOpenintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(pdfOpenintent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Requests the statement file for the download date pair and type, then stores and opens the
     * returned payload.
     */
    private fun serviceCallForPDFCSV() {
        showProgressDialog()
        var base64 = ""
        BodyParams.accountStatementDownloadParam(
            "ACCOUNT_STATEMENT",
            "INQUIRY",
            enddateForDownload,
            startingDateForDownload,
            clickTypeForDownload
        ).let { requestBody ->
            HomeController.get()
                .homeNetworkCall(requestBody, object : ServiceListner {
                    override fun success(obj: Response?) {
                        dismissProgressDialog()
                        // The file content arrives base64-encoded in the transaction's attr1 and
                        // is saved with the same type that was requested.
                        base64 = obj?.body?.transaction?.attr1!!
                        storetoPdfandOpen(requireContext(), base64, clickTypeForDownload)
                    }

                    override fun fail(obj: ResponseHeader?) {
                        dismissProgressDialog()
                        val reponseMessage = obj!!.ResponseMessage
                        Applog.toastDialogWithOneOption(reponseMessage, object : Callback<String> {
                            override fun invoke(obj: String) {
                            }
                        })
                    }
                })
        }
    }

}
