/*
 * Lists four reply-language choices for the assistant. Each carries an Arabic label, an English
 * label and a directive text that getDirective returns for use as an instruction. The ENGLISH
 * directive is written in English, and the other three are in Arabic.
 */
package com.dalvelio.calrolin.ai;

import kotlin.enums.EnumEntries;

import enums.EnumEntriesFactory;

public enum DalvelioAssistantLanguage {
    AUTO("تلقائي (حسب لغة السؤال)", "Auto (Match Prompt)", "أجب بنفس لغة سؤال المستخدم (عربية واضحة عند السؤال بالعربية أو أي لهجة يمنية، وإنجليزية احترافية عند السؤال بالإنجليزية)."),
    ARABIC("العربية", "Arabic", "أجب دائماً باللغة العربية الفصحى المبسطة والواضحة مع كتابة أسماء الموديلات والأكواد الإنجليزية كما هي."),
    ENGLISH("English", "English", "Always reply in clear, professional engineering English, keeping exact model codes and technical units."),
    YEMENI_ARABIC("عربية مبسطة / يمنية", "Yemeni / Simple Arabic", "افهم جميع اللهجات اليمنية العامية وأجب بعربية سهلة ومباشرة ومألوفة لمهندسي ومزارعي اليمن مع الدقة الهندسية الكاملة.");

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.createEntries(values());
    private final String directive;
    private final String labelAr;
    private final String labelEn;

    /**
     * The order is the Arabic label, the English label, then the directive.
     */
    private DalvelioAssistantLanguage(String str, String str2, String str3) {
        this.labelAr = str;
        this.labelEn = str2;
        this.directive = str3;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    /**
     * Returns the directive text exactly as declared in the constant.
     */
    public final String getDirective() {
        return this.directive;
    }

    public final String getLabelAr() {
        return this.labelAr;
    }

    public final String getLabelEn() {
        return this.labelEn;
    }
}
