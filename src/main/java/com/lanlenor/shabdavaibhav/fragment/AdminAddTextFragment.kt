package com.lanlenor.shabdavaibhav.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.lanlenor.shabdavaibhav.R
import com.lanlenor.shabdavaibhav.model.AdminAddTextModel
import com.lanlenor.shabdavaibhav.utils.Util
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

/**
 * Admin screen that stores one text entry per submit under DATABASE_NAME/tbl_text.
 */
class AdminAddTextFragment : Fragment(), View.OnClickListener{

    private var addTextView: View? = null
    private var uniqueid: String? = null
    private var rootRef: DatabaseReference? = null
    private var tableRef: DatabaseReference? = null

    fun AddAdminText() {
        try {
            var text = view!!.findViewById<EditText>(R.id.etText).text.toString()
            // Hand-written trim that drops leading and trailing characters with code 0x20 or below
            // (space and control characters). For example, "  hi \n" becomes "hi".
            var first = 0 //this will be the index of the first non Space char
            var last = text.length - 1 //this will be the index of the last non Space char
            var searchFirst = true //This will tell us when to stop
            while (first <= last) {
                val c1 = text[if (searchFirst) first else last]
                val match = c1.toInt()<=0x20 //this will determine if c1 is a space or not
                if (searchFirst)
                    if (!match) searchFirst = false //found the first non space char
                    else first++ //found another space at the beginning of the word
                else {
                    if (!match) break //found the last non space char
                    else last-- //found another space a the end of the word
                }
            }

            // For blank or empty input, first ends past last, so this yields an empty string.
            text = text.subSequence(first, last + 1).toString()


            // Input that is empty after trimming is rejected before anything is written.
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(activity, R.string.writetext_err, Toast.LENGTH_SHORT).show()
                return
            }

            val textModel = AdminAddTextModel(
                    uniqueid,
                    text,
                    Util.FindCurrentTime(),
                    Util.FindCurrentTime(),
                    0,
                    0,
                    null
            )


            // push() it for key
            val key = tableRef?.push()?.key
            // The push() key is both stored in the record and used as its child name.
            textModel.textuniqueid = key

            //Enter text to database using key
            tableRef?.child(key.toString())?.setValue(textModel)

            //set all control default
            view!!.findViewById<EditText>(R.id.etText).setText("")

            //message to user
            Toast.makeText(activity, R.string.recordadded, Toast.LENGTH_LONG).show()
        } catch (e : Exception){
            // Any failure is only logged, with no message shown to the user.
            e.printStackTrace()
        }
    }

    fun init() {
        addTextView!!.findViewById<Button>(R.id.btnAddText).setOnClickListener(this)

        // To get unique id of admin
        val pref = activity!!.getSharedPreferences(
                Util.PREF_NAME,
                Context.MODE_PRIVATE
        )
        // This reads the "uniqueid" preference and falls back to the adminId string resource.
        uniqueid = pref.getString("uniqueid", getString(R.string.adminId))

        rootRef = FirebaseDatabase.getInstance().reference
        tableRef = rootRef?.child(Util.DATABASE_NAME)?.child("tbl_text")
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.btnAddText -> AddAdminText()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        addTextView = inflater.inflate(R.layout.fragment_admin_add_text, container, false)

        init()

        return addTextView
    }
}
