/*
 * Record of an animal kept by the owner, holding raw ids and strings from the backend. Computed
 * properties turn these into display values. Race id 1 maps to dog and 2 to cat for both the race
 * string and the symbol drawable. The sex string maps to the Sex enum, and the birthday becomes a
 * localized age text. Sex labels and the age format come from App resources, so they need the App
 * instance.
 */
package com.solbevex.pecoapp.model

import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.R
import org.joda.time.DateTime
import org.joda.time.Months
import java.io.Serializable
import java.util.Date

/**
 * 飼い主が飼っている動物詳細レコード
 */
class CompanionAnimal(
    val id: Int,
    /**
     * 種マスタID
     */
    val animalRaceId: Int,
    /**
     * 品種マスタID
     */
    val animalBreedId: Int,
    val name: String,
    /**
     * 誕生日
     */
    val birthday: Date?,
    /**
     * 性別
     */
    val sex: String,
    /**
     * プロフィール画像
     */
    val profileImageUrl: String,
    /**
     * メッセージ
     */
    var message: String
) : Serializable {

    /**
     * 年齢を文字列にしたもの
     */
    val ageString: String
        get() {
            // An unknown birthday gives an empty string instead of an age.
            return if (birthday == null) {
                ""
            } else CompanionAnimal.formatAsAge(DateTime(birthday))

        }

    val animalRaceString: String
        get() {
            // Any id other than 1 or 2, such as 3 or 0, gives "others".
            return when (animalRaceId) {
                1 -> {
                    "dog"
                }
                2 -> {
                    "cat"
                }
                else -> {
                    "others"
                }
            }
        }

    /**
     * symbolのImageResourceId
     */
    val resourceIdForSymbol: Int
        get() {
            // Uses the same race id mapping as animalRaceString, with symbol_other as the
            // fallback.
            return when (animalRaceId) {
                1 -> {
                    R.drawable.symbol_dog
                }
                2 -> {
                    R.drawable.symbol_cat
                }
                else -> {
                    R.drawable.symbol_other
                }
            }
        }

    enum class Sex(val value: String) : Selectable {

        MALE("male"), FEMALE("female");

        /**
         * The label is read from localized string resources through App.get(), not taken from
         * value.
         */
        override fun getLabel(): String {
            return when (this) {
                MALE -> {
                    App.get().getResources().getString(R.string.male)
                }
                FEMALE -> {
                    App.get().getResources().getString(R.string.female)
                }
            }
        }
    }

    val sexAsEnum: Sex
        get() {
            // Needs an exact lowercase match. Any other value, including an empty string, falls
            // back to MALE.
            return when (sex) {
                "male" -> {
                    Sex.MALE
                }
                "female" -> {
                    Sex.FEMALE
                }
                else -> {
                    Sex.MALE
                }
            }
        }

    companion object {
        fun formatAsAge(birthday: DateTime): String {
            // Counts whole months from birthday to now. Example: 14 months gives year 1 and month
            // 2, which R.string.age_format receives as two arguments.
            val months = Months.monthsBetween(birthday, DateTime())
            val year = months.months / 12
            val month = months.months % 12
            return String.format(App.get().getString(R.string.age_format), year, month)
        }
    }
}
