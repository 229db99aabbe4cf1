/*
 * Calls a one-argument method by name on an object through reflection, bypassing access checks.
 */
package com.telrilio.common.utils

import java.lang.reflect.InvocationTargetException

object ReflectionInvoker {

    fun invokeMethod(
        owner: Any,
        methodName: String,
        arg: Any,
        argClass: Class<*>
    ): Any? {
        try {
            // Only methods declared on the owner's runtime class match, not inherited ones.
            val method = owner.javaClass.getDeclaredMethod(methodName, argClass)
            method.isAccessible = true
            return method.invoke(owner, arg)
        } catch (nsme: NoSuchMethodException) {
            nsme.printStackTrace()
        } catch (ite: InvocationTargetException) {
            ite.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        // A method that returns null also yields null.
        return null
    }

}
