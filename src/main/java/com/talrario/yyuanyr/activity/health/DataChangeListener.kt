package com.talrario.yyuanyr.activity.health

/**
 * Element type of the add screens' dataChangeListeners lists; nothing registers one.
 */
interface DataChangeListener
