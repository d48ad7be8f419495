/*
 * Builds four shared v_2 instances once, during class initialization, with arguments chosen by
 * m_2.a; length and count pass an int first, while name and value pass an e_2 first.
 */
package app.serial;

import C3.e_2;

import D.v_2;

import D5.m_2;

import l4.c_2;

public abstract class SerializerConstants {
  public static final v_2 lengthSerializer;
  public static final v_2 countSerializer;
  public static final v_2 nameSerializer;
  public static final v_2 valueSerializer;

  static {
    // The m_2.a flag selects which v_2 variant wraps each factory.
    lengthSerializer = m_2.a ? new v_2(8, new c_2(8)) : new v_2(10, new c_2(8));
    countSerializer = m_2.a ? new v_2(8, new c_2(9)) : new v_2(10, new c_2(9));
    // The name and value entries differ only in the e_2 argument, 13 versus 14.
    nameSerializer = m_2.a ? new v_2(new e_2(13), 9) : new v_2(new e_2(13), 11);
    valueSerializer = m_2.a ? new v_2(new e_2(14), 9) : new v_2(new e_2(14), 11);
  }
}
