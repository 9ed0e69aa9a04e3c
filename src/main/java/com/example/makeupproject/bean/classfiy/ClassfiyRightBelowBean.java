/*
 * Six String fields with package access and no accessors, so only code in this package or
 * reflection can reach them.
 */
package com.example.makeupproject.bean.classfiy;

import java.io.Serializable;

public class ClassfiyRightBelowBean implements Serializable {

    String id;
    String pid;
    String categoryname;
    String levels;
    String categoryndesc;
    String imgadd;

}
