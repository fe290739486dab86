package com.jetbrains.app.daemon.endpoints.remDev.shared.ws

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

// ----------------------------------------------------------------------------
// シールドインターフェース
// ----------------------------------------------------------------------------

/**
 * デーモンチャネルの状態を表す sealed interface
 */
@Serializable(with = DaemonChannelStateModelSerializer::class)
sealed interface DaemonChannelStateModel {

    /** メッセージなし */
    @Serializable
    @SerialName("NoMessage")
    data object NoMessage : DaemonChannelStateModel

    /** ダウンロード中 */
    @Serializable
    @SerialName("Downloading")
    data object Downloading : DaemonChannelStateModel

    /** インストール中 */
    @Serializable
    @SerialName("Installing")
    data object Installing : DaemonChannelStateModel

    /** 再起動中 */
    @Serializable
    @SerialName("Restarting")
    data object Restarting : DaemonChannelStateModel

    /** 設定中 */
    @Serializable
    @SerialName("Configuring")
    data object Configuring : DaemonChannelStateModel

    /** 検証中 */
    @Serializable
    @SerialName("Verifying")
    data object Verifying : DaemonChannelStateModel

    /** パッチ適用中 */
    @Serializable
    @SerialName("ApplyingPatches")
    data object ApplyingPatches : DaemonChannelStateModel

    /** アンインストール中 */
    @Serializable
    @SerialName("Uninstalling")
    data object Uninstalling : DaemonChannelStateModel

    /** 展開中 */
    @Serializable
    @SerialName("Unpacking")
    data object Unpacking : DaemonChannelStateModel

    /** キャンセル中 */
    @Serializable
    @SerialName("Cancelling")
    data object Cancelling : DaemonChannelStateModel

    // --- 不明な状態 ---

    /** 不明な状態（元の JSON オブジェクトを保持する） */
    @Serializable
    @SerialName("unknown")
    data class Unknown(val data: JsonObject) : DaemonChannelStateModel
}
