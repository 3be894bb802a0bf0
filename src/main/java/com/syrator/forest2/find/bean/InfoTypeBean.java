/*
 * Holds one dictionary entry as two strings, its ID and its display name, each read and written
 * through a plain getter and setter with no checks.
 */
package com.syrator.forest2.find.bean;

public class InfoTypeBean {
         private String DictID;
         private String DictCName;

         public String getDictID() {
                  return DictID;
         }

         public void setDictID(String dictID) {
                  DictID = dictID;
         }

         public String getDictCName() {
                  return DictCName;
         }

         public void setDictCName(String dictCName) {
                  DictCName = dictCName;
         }


}
