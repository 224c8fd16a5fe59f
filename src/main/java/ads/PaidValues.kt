package ads

/**
 * One country's daily ad-revenue thresholds from "ad_ltv_config": L50, L40, L30, L20 and L10, in
 * that order.
 */
class PaidValues(
    @JvmField val firstValue: Double,
    @JvmField val secondValue: Double,
    @JvmField val thirdValue: Double,
    @JvmField val fourthValue: Double,
    @JvmField val fifthValue: Double
)
