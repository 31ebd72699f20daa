/*
 * Holds one user's quota for three resources (transcription duration, translation word count and
 * storage space) as raw long amounts: total, used, expired, and expired-and-used. setRealValue
 * fills the real and remaining double fields from those longs. Until it is called, the derived
 * fields stay zero, and they go stale if the raw fields change afterwards.
 */
package com.pelmenix.translation.datas;

public class TranscriptionEquity {
    public String id = "";
    public String userId = "";

    public long totalTranscriptionDuration = 0; //总转写时长
    public long totalTranslationWordCount = 0; //总转译字数
    public long totalStorageSpace = 0; //总空间存储大小






    public long usedTranscriptionDuration = 0; //已经使用的转写时长
    public long usedTranslationWordCount = 0; //已经使用的转译字数
    public long usedStorageSpace = 0; //已经使用的存储空间大小


    public long expiryTranscriptionDuration = 0; //已经过期的转写时长
    public long expiryTranslationWordCount = 0; //已经过期的转译字数
    public long expiryStorageSpace = 0; //已过期的存储空间大小


    public long expiryUsedTranscriptionDuration = 0; //已过期且已经使用的转写时长
    public long expiryUsedTranslationWordCount = 0; //已过期且已经使用的转译字数
    public long expiryUsedStorageSpace = 0; //已过期且已经使用的存储空间大小


    public double realTotalTranscriptionDuration = 0; //真正的总转写时长
    public double realTotalTranslationWordCount = 0; //真正的总转译字数
    public double realTotalStorageSpace = 0; //真正的总空间存储大小


    public double realUsedTranscriptionDuration = 0; //真正已经使用的转写时长
    public double realUsedTranslationWordCount = 0; //真正已经使用的转译字数
    public double realUsedStorageSpace = 0; //真正已经使用的存储空间大小


    public double remainingTotalTranscriptionDuration = 0; //剩余的总转写时长
    public double remainingTotalTranslationWordCount = 0; //剩余的总转译字数
    public double remainingTotalStorageSpace = 0; //剩余的总空间存储大小

    /**
     * Mutates the given object in place and returns that same instance. Each value is first
     * subtracted in long arithmetic and then scaled to a double: durations and storage are divided
     * by 1000 and then by 3600, and word counts by 10000. Nothing clamps the results, so they go
     * negative when the subtracted amounts exceed the total.
     */
    public static TranscriptionEquity setRealValue(TranscriptionEquity transcriptionEquity) {
        // Real total removes both expired amounts: total 36,000,000, expiry 7,200,000 and
        // expiryUsed 3,600,000 give 25,200,000 / 3,600,000 = 7.0.
        transcriptionEquity.realTotalTranscriptionDuration = (transcriptionEquity.totalTranscriptionDuration -
                transcriptionEquity.expiryTranscriptionDuration - transcriptionEquity.expiryUsedTranscriptionDuration) / 1000.0 / 3600.0;
        // Word counts divide by 10000, so a net of 25,000 becomes 2.5.
        transcriptionEquity.realTotalTranslationWordCount = (transcriptionEquity.totalTranslationWordCount -
                transcriptionEquity.expiryTranslationWordCount - transcriptionEquity.expiryUsedTranslationWordCount) / 10000.0 ;
        transcriptionEquity.realTotalStorageSpace = (transcriptionEquity.totalStorageSpace -
                transcriptionEquity.expiryStorageSpace - transcriptionEquity.expiryUsedStorageSpace) / 1000.0 / 3600.0;

        // Real used removes only the expired-and-used part: 10,800,000 minus 3,600,000 gives 2.0
        // in the same example.
        transcriptionEquity.realUsedTranscriptionDuration = (transcriptionEquity.usedTranscriptionDuration -  transcriptionEquity.expiryUsedTranscriptionDuration) / 1000.0 / 3600.0;
        transcriptionEquity.realUsedTranslationWordCount = (transcriptionEquity.usedTranslationWordCount - transcriptionEquity.expiryUsedTranslationWordCount) / 10000.0 ;
        transcriptionEquity.realUsedStorageSpace = (transcriptionEquity.usedStorageSpace - transcriptionEquity.expiryUsedStorageSpace) / 1000.0 / 3600.0;

        // Remaining subtracts expiry and used but not expiryUsed: (36,000,000 − 7,200,000 −
        // 10,800,000) / 3,600,000 = 5.0, which equals real total 7.0 minus real used 2.0.
        transcriptionEquity.remainingTotalTranscriptionDuration = (transcriptionEquity.totalTranscriptionDuration - transcriptionEquity.expiryTranscriptionDuration - transcriptionEquity.usedTranscriptionDuration) / 1000.0 / 3600.0;
        transcriptionEquity.remainingTotalTranslationWordCount = (transcriptionEquity.totalTranslationWordCount - transcriptionEquity.expiryTranslationWordCount- transcriptionEquity.usedTranslationWordCount) / 10000.0;
        transcriptionEquity.remainingTotalStorageSpace = (transcriptionEquity.totalStorageSpace - transcriptionEquity.expiryStorageSpace - transcriptionEquity.usedStorageSpace)/ 1000.0 / 3600.0;
        return transcriptionEquity;
    }
}
