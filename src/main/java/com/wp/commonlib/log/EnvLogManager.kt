/*
 * Keeps one log file, envLog.log in the app's files directory, and writes timestamped lines
 * through a lazily opened buffered writer. init must run before addLog or the activity reads the
 * file. It deletes any old file, closes open streams and creates an empty file, and clearing works
 * the same way.
 */
package com.wp.commonlib.log

import android.content.Context

import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.util.Date

object EnvLogManager {
    var file: File?=null
    var fos:FileOutputStream?=null
    var bw:BufferedWriter?=null

    fun init(context: Context){
        //记录文本的文件夹
        val filePath = context.filesDir.path
        //记录文本的文件
        val fileName = filePath + File.separator + "envLog.log"
        //获取文件
        file = File(fileName)
        if(file!=null){
            file!!.delete()
        }
        close()
        if (!file!!.exists()) {
            file!!.createNewFile()
        }

    }

    fun addLog(log:String){
        val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val time =  dateFormat.format( Date())

        // After init or close, the first write reopens the stream in append mode, and each line is
        // flushed at once.
        if(fos==null){
            fos = FileOutputStream(file,true)
            bw = BufferedWriter(OutputStreamWriter(fos))
        }
        bw?.write(time+":"+log)
        bw?.newLine()
        bw?.flush()

    }

    fun clearAndClose(context: Context){
        init(context)
    }

    fun close(){
        fos?.close()
        bw?.close()
        fos = null
        bw = null
    }
}
