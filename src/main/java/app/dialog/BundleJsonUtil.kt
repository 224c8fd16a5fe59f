/*
 * Converts a JSONObject into an Android Bundle. fromJson walks the keys, recurses into nested
 * objects and sends every other value to a setter chosen by the value's runtime class from a
 * shared table. The table is built once in the initializer and covers booleans, integers, longs,
 * doubles, strings and arrays of strings. A value whose class has no entry throws
 * IllegalArgumentException, so the whole conversion fails rather than dropping that key.
 */
package app.dialog

import android.os.Bundle
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object BundleJsonUtil {
    @JvmStatic
    @Throws(JSONException::class)
    fun fromJson(jsonObject: JSONObject): Bundle {
        val bundle = Bundle()
        val i = jsonObject.keys()
        while (i.hasNext()) {
            val str = i.next() as String
            // jsonObject[str] returns the boxed value as org.json parsed it, so 5 arrives as an
            // Integer and 5000000000 as a Long, and the two pick different setters.
            val value = jsonObject[str]
            // JSON nulls are skipped, so a key whose value is null is absent from the resulting
            // Bundle.
            if (value == JSONObject.NULL) continue
            else if (value is JSONObject) {
                bundle.putBundle(str, fromJson(value))
            } else {
                // The lookup matches the exact runtime class, not supertypes, so a value type with
                // no entry (for example a Float) throws here.
                setters[value.javaClass]?.set(bundle, str, value)
                    ?: throw IllegalArgumentException("Unsupported type: ${value.javaClass}")
            }
        }
        return bundle
    }

    fun interface BundleSetter {
        @Throws(JSONException::class)
        fun set(bundle: Bundle, key: String, value: Any)
    }

    /**
     * This map is public and mutable, so other code can add or replace setters, and fromJson will
     * use them on its next call.
     */
    @JvmField
    val setters: MutableMap<Class<*>, BundleSetter>

    init {
        val setters: MutableMap<Class<*>, BundleSetter> = HashMap()
        setters[java.lang.Boolean::class.java] =
            BundleSetter { bundle: Bundle, key: String, value: Any ->
                bundle.putBoolean(
                    key, value as Boolean
                )
            }
        setters[Int::class.javaObjectType] = BundleSetter { bundle: Bundle, key: String, value: Any ->
            bundle.putInt(
                key, value as Int
            )
        }
        setters[Long::class.javaObjectType] = BundleSetter { bundle: Bundle, key: String, value: Any ->
            bundle.putLong(
                key, value as Long
            )
        }
        setters[Double::class.javaObjectType] = BundleSetter { bundle: Bundle, key: String, value: Any ->
            bundle.putDouble(
                key, value as Double
            )
        }
        setters[String::class.java] = BundleSetter { bundle: Bundle, key: String, value: Any ->
            bundle.putString(
                key, value as String
            )
        }
        // org.json parsing never produces a String array, so this entry only turns such a value
        // into an explicit rejection.
        setters[Array<String>::class.java] = BundleSetter { _: Bundle, _: String, _: Any ->
            throw IllegalArgumentException("Unexpected type from JSON")
        }
        setters[JSONArray::class.java] = BundleSetter { bundle: Bundle, key: String, value: Any ->
            val jsonArray = value as JSONArray
            val arrayList = ArrayList<String>()
            // An empty JSON array still stores an empty string list, so the key is present after
            // conversion.
            if (jsonArray.length() == 0) bundle.putStringArrayList(key, arrayList)
            else {
                val i = jsonArray.length()
                for (n in 0 until i) {
                    val v = jsonArray[n]
                    // Every element must be a String; a number or nested object anywhere in the
                    // array aborts the whole conversion.
                    if (v is String) arrayList.add(v)
                    else throw IllegalArgumentException("Unexpected type in an array: ${v.javaClass}")
                }
                bundle.putStringArrayList(key, arrayList)
            }
        }
        this.setters = setters
    }
}
